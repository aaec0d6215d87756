/* Stand-in for the TopOn ad SDK (not served by a public registry): a placement id that is not
 * empty fills after a moment, an empty one fails; shown ads are plain placeholders. */
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** A banner placeholder: a tap on it is a click, a tap on its cross closes it. */
public class ATBannerView extends FrameLayout {

    private String placementId = "";
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Makes no network request, unlike TopOn: any non-empty id fills on the next main-looper turn
     * with placeholder views.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    listener.onBannerFailed(AdError.noPlacement());
                    return;
                }
                final ATAdInfo info = new ATAdInfo();
                TextView ad = ATAdInfo.placeholder(getContext(), "广告 Banner", 0xFF2E7D32);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBannerClicked(info);
                    }
                });
                TextView close = ATAdInfo.placeholder(getContext(), "✕", 0xFF424242);
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBannerClose(info);
                    }
                });
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
                listener.onBannerLoaded();
                listener.onBannerShow(info);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
