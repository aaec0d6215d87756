/*
 * Provides banner, splash and interstitial entry points through one lazily created instance. init
 * must run first, since every loader is built from the stored activity. The banner and
 * interstitial loaders are created once and reused. Their placement ids are looked up on each call
 * from the configuration keyed by the channel metadata value, and splash starts a separate
 * activity.
 */
package com.callevex.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.game.main.CmgameApplication;
import com.callevex.manager.topon.BannerLoader;
import com.callevex.manager.topon.InterLoader;
import com.callevex.manager.topon.SplashLoader;
import com.callevex.sdk.Configure;

public class TopOnSdk implements ISdk {
    /**
     * Read once when the class loads, so CmgameApplication.mContext must already be set by then.
     */
    public static String TAG= Configure.getMetaByKey(CmgameApplication.mContext, "UMENG_CHANNEL");
    private Activity activity;
    private static TopOnSdk topOnSdk;
    public static TopOnSdk getInstance(){
        if(null==topOnSdk){
            topOnSdk=new TopOnSdk();
        }
        return topOnSdk;
    }

    @Override
    public void init(Activity activity) {
        this.activity=activity;
    }
    private BannerLoader bannerLoader;
    @Override
    public void showBanner(ViewGroup adViewLayout) {
        if(null==bannerLoader){
            // Built with the activity held at the first showBanner; a later init does not rebuild
            // the loader.
            bannerLoader=new BannerLoader(activity);
        }
        bannerLoader.load(adViewLayout, Configure.getIdModel(TAG).getBid());

    }

    @Override
    public void closeBanner(ViewGroup adViewLayout) {
        if(null!=bannerLoader){
            // Does nothing when showBanner has never run.
            bannerLoader.destory(adViewLayout);
        }

    }

    @Override
    public void showSplash(ViewGroup adViewLayout) {
        Intent intent=new Intent(activity,SplashLoader.class);
        // The given layout is ignored; the splash runs in its own activity.
        activity.startActivity(intent);
    }
    private InterLoader interLoader;
    @Override
    public void showSpot(ViewGroup adViewLayout) {
        if(null==interLoader){
            interLoader=new InterLoader(activity);
        }
        interLoader.load(Configure.getIdModel(TAG).getSpoid());
    }

    @Override
    public void loadSpot() {

    }

    @Override
    public void onDestory() {

    }
}
