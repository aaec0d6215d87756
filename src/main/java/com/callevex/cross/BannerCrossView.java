/*
 * Builds a horizontal, auto-scrolling list of cross-promotion entries and pins it to the bottom of
 * the activity's content. getInstance keeps one instance per activity. showBannerCross creates the
 * view only when none is shown and starts its runnable. closeBannerCross cancels that runnable and
 * detaches the view, so the two calls pair up before a banner can be shown again.
 */
package com.callevex.cross;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/** The cross-promotion banner: an auto-scrolling strip of games at the bottom of the screen. */
public class BannerCrossView {

    /**
     * Replaced whenever a different activity asks, so a banner shown for an earlier activity can
     * no longer be reached through getInstance.
     */
    private static BannerCrossView bannerCrossView;
    private final Activity activity;
    /**
     * Null while no banner is shown; show and close both use it as the shown flag.
     */
    private CustemRecyclerView recyclerView;

    private BannerCrossView(Activity activity) {
        this.activity = activity;
    }

    public static BannerCrossView getInstance(Activity activity) {
        if (bannerCrossView == null || bannerCrossView.activity != activity) {
            bannerCrossView = new BannerCrossView(activity);
        }
        return bannerCrossView;
    }

    public void showBannerCross() {
        if (recyclerView != null) {
            return;
        }
        recyclerView = new CustemRecyclerView(activity);
        LinearScrollLayoutManager layoutManager = new LinearScrollLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CrossDialogAdapter(activity, "banner"));
        recyclerView.setBackgroundColor(0xFFFFFFFF);
        // The height is a fixed fraction of the screen width, e.g. a screen 1080 px wide gives
        // 1080 / 6.4 = 168 px.
        int h = (int) (activity.getResources().getDisplayMetrics().widthPixels / 6.4f);
        activity.addContentView(recyclerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, h, Gravity.BOTTOM));
        recyclerView.handler.postDelayed(recyclerView.runnable, 500);
    }

    public void closeBannerCross() {
        if (recyclerView == null) {
            return;
        }
        // The pending runnable is cancelled before the view is detached and the field cleared,
        // because after that nothing here holds a reference to cancel it.
        recyclerView.handler.removeCallbacks(recyclerView.runnable);
        ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
        recyclerView = null;
    }
}
