/*
 * Keeps a single manager. init adds a full-width FrameLayout anchored to the bottom of the
 * activity and initializes TopOnSdk, and the later show and close calls pass that container to
 * TopOnSdk. init must run first, since every other method uses bannerLayout. closeBanner also
 * closes the cross-promotion banner of the same activity.
 */
package com.callevex.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callevex.cross.BannerCrossView;

/** Hands the game's ad calls to TopOn with a banner container at the bottom of the screen. */
public class SdkManager {

    private static SdkManager sdkManager;
    private FrameLayout bannerLayout;

    public static SdkManager getInstance() {
        if (sdkManager == null) {
            sdkManager = new SdkManager();
        }
        return sdkManager;
    }

    public void init(Activity activity) {
        bannerLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        activity.addContentView(bannerLayout, params);
        TopOnSdk.getInstance().init(activity);
    }

    public void showBanner() {
        TopOnSdk.getInstance().showBanner(bannerLayout);
    }

    public void closeBanner() {
        TopOnSdk.getInstance().closeBanner(bannerLayout);
        // The activity is taken back from the container's context, which is the activity given to
        // init. getInstance therefore returns the banner shown there only if that activity was the
        // last one to ask for it.
        BannerCrossView.getInstance((Activity) bannerLayout.getContext()).closeBannerCross();
    }

    public void showSpot() {
        TopOnSdk.getInstance().showSpot(bannerLayout);
    }
}
