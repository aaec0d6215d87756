/* Stand-in for the TopOn ad SDK (not served by a public registry): a placement id that is not
 * empty fills after a moment, an empty one fails; shown ads are plain placeholders. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Set;

/** Loaded ads are kept per placement id; a shown one is a placeholder dialog that closes by itself. */
public class ATInterstitial {

    private static final Set<String> ready = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId == null ? "" : placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready.contains(placementId);
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId.isEmpty()) {
                    listener.onInterstitialAdLoadFail(AdError.noPlacement());
                    return;
                }
                ready.add(placementId);
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        if (!ready.remove(placementId)) {
            return;
        }
        final ATAdInfo info = new ATAdInfo();
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ATAdInfo.placeholder(activity, "广告 Interstitial", 0xFF6A1B9A));
        dialog.show();
        listener.onInterstitialAdShow(info);
        // Closes itself after 3000 ms; a real TopOn interstitial closes when the user closes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                listener.onInterstitialAdClose(info);
            }
        }, 3000);
    }
}
