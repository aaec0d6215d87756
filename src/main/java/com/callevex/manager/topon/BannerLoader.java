/*
 * Shows a banner ad inside a container the caller passes in, and reports request, show, click and
 * fail events to both `RecordAd` and `AdReqUtils`. `load` first tears down any earlier banner
 * through `destory` and closes the cross banner. It then builds a full-width banner view, attaches
 * it, registers a listener and starts loading. If loading fails, the cross-promotion banner may be
 * shown. When the user closes the banner, the view is detached and the shared `handler` posts
 * `runnable` to put the same view back after a configured delay; `destory` cancels that pending
 * re-add.
 */
package com.callevex.manager.topon;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.callevex.cross.BannerCrossView;
import com.callevex.manager.RecordAd;
import com.callevex.sdk.Configure;
import com.callevex.util.Utils;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;
import com.xy.httpreq.HttpjsonUtils;

public class BannerLoader {
    private Activity activity;
    private ViewGroup mviewGroup;
    private ATBannerView mBannerView;
    /**
     * The no-argument `Handler` binds to the looper of the thread that constructs this loader, so
     * the loader must be created on a thread that has one, normally the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Re-attaches the closed banner view to the last container once the refresh delay ends.
     * `removeCallbacks(this)` drops any other queued copy, so close events that stacked up add the
     * view only once.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.removeCallbacks(this);
            }
            // `destory` nulls `mBannerView`, so a post that runs after teardown does nothing.
            if (mviewGroup != null && mBannerView != null) {
                mviewGroup.addView(mBannerView);
            }

        }
    };

    public BannerLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(ViewGroup mviewGroup, String bannerid) {

        this.mviewGroup = mviewGroup;
        // Clears every child of the new container, not only an earlier banner, and cancels any
        // pending re-add before the new view replaces the old one.
        destory(mviewGroup);
        BannerCrossView.getInstance(activity).closeBannerCross();
        mBannerView = new ATBannerView(activity);
        mBannerView.setPlacementId(bannerid);
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        // The default height keeps a 6.4:1 ratio to the screen width; for example, 1080 px wide
        // gives (int) 168.75 = 168 px.
        int h = (int) (w / 6.4f);
        // A configured "bannerh" below 1, including an absent value read as 0, keeps the ratio
        // height.
        if (Configure.getInt(activity, "bannerh") >= 1) {

            h = Utils.dpAdapt(activity, Configure.getInt(activity, "bannerh"), 360.0F);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        mBannerView.setLayoutParams(layoutParams);
        this.mviewGroup.addView(mBannerView);
        mBannerView.setBannerAdListener(new ATBannerListener() {

            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerFailed(AdError errorCode) {

                Log.e("===================", errorCode.toString());

                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.fail);

                if (HttpjsonUtils.getInstance().getCrossSwitch("bannerPlay")) {

                    BannerCrossView.getInstance(activity).showBannerCross();
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.click);
                AdReqUtils.getInstance().setRecord(AdType.banner, AdType.onclick, AdType.unknown, null, bannerid);
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.show);
                AdReqUtils.getInstance().setRecord(AdType.banner, AdType.show, AdType.unknown, null, bannerid);

            }

            @Override
            public void onBannerClose(ATAdInfo entity) {

                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
                // The delay is in seconds with a default of 15. A configured "refTime" of 0 gives
                // 15000 ms, and a value of 30 gives 30000 ms.
                int refTime = 15;
                if (Configure.getInt(activity, "refTime") < 1) {
                } else {
                    refTime = Configure.getInt(activity, "refTime");
                }
                if (handler != null) {
                    handler.postDelayed(runnable, refTime * 1000);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError errorCode) {

            }
        });
        if (mBannerView != null) {
            mBannerView.loadAd();
        }
        // The request is recorded as soon as `loadAd` is called, before any load result arrives.
        RecordAd.record(activity, RecordAd.Type.Banner, RecordAd.Action.req);
        AdReqUtils.getInstance().setRecord(AdType.banner, AdType.request, AdType.unknown, null, bannerid);

    }


    /**
     * Cancels the pending re-add first, so `runnable` cannot put a destroyed view back. It then
     * detaches and destroys the banner and clears the container, which may differ from the
     * banner's own parent.
     */
    public void destory(ViewGroup mviewGroup) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (mBannerView != null) {
            if (mBannerView.getParent() != null) {
                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            }
            mBannerView.destroy();
        }
        if (mviewGroup != null) {
            mviewGroup.removeAllViews();
        }
        // Later calls to `runnable`, `onBannerClose` and `destory` check for null and skip the
        // view.
        mBannerView = null;

    }

}
