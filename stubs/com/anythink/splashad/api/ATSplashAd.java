/* Stand-in for the TopOn ad SDK (not served by a public registry): a placement id that is not
 * empty fills after a moment, an empty one fails; shown ads are plain placeholders. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Set;

/** Loaded splashes are kept per placement id; a shown one is a placeholder dismissed after 3 s. */
public class ATSplashAd {

    private static final Set<String> ready = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo,
                      ATSplashAdListener listener, int fetchTimeout) {
        this.placementId = placementId == null ? "" : placementId;
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready.contains(placementId);
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (placementId.isEmpty()) {
                    listener.onNoAdError(AdError.noPlacement());
                    return;
                }
                ready.add(placementId);
                listener.onAdLoaded(false);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready.remove(placementId) || listener == null) {
            return;
        }
        final ATAdInfo info = new ATAdInfo();
        container.addView(ATAdInfo.placeholder(activity, "广告 Splash", 0xFFEF6C00),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismiss(info, null);
                }
            }
        }, 3000);
    }

    public void onDestory() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
