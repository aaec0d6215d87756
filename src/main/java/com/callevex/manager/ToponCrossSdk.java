/*
 * Decides on each call between its own cross-promotion views and the regular ad path. init stores
 * the activity and reads the mainSwitch flag. Banner and interstitial calls then use the cross
 * views only when that flag is on and the play data list is non-empty, and otherwise delegate to
 * SdkManager. The layout arguments are ignored, and splash, loadSpot and onDestory do nothing.
 */
package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.callevex.cross.BannerCrossView;
import com.callevex.cross.SpotsCrossView;
import com.xy.httpreq.HttpjsonUtils;
import com.xy.utils.Utils;

public class ToponCrossSdk implements ISdk{
    private Activity activity;
    private static ToponCrossSdk toponCrossSdk;
    public static ToponCrossSdk getInstance(){
        if(null==toponCrossSdk){
            toponCrossSdk=new ToponCrossSdk();
        }
        return toponCrossSdk;
    }
    @Override
    public void init(Activity activity) {
        this.activity=activity;
        // Read once here, so a change to the switch takes effect only after init runs again.
        isSwitch= HttpjsonUtils.getInstance().getCrossSwitch("mainSwitch");
    }
    /**
     * Set during construction, before init runs, so every call falls back to SdkManager until init
     * has read the flag.
     */
    private boolean isSwitch=false;
    @Override
    public void showBanner(ViewGroup adViewLayout) {
        // Re-evaluated on each call, so a data list that fills or empties in between changes which
        // path is taken.
        if(isSwitch&&null!=HttpjsonUtils.getInstance().getDataPlay()&&HttpjsonUtils.getInstance().getDataPlay().length()>0){
            BannerCrossView.getInstance(activity).showBannerCross();
        }else {
           // Throttles the fallback: a call flagged as fast returns before anything is closed or
           // shown.
           if(Utils.isFastClick()){
               return;
           }
            // Removes any cross banner first, so the regular banner shown next does not appear
            // alongside it.
            BannerCrossView.getInstance(activity).closeBannerCross();
            SdkManager.getInstance().showBanner();
        }

    }

    @Override
    public void closeBanner(ViewGroup adViewLayout) {
        if(isSwitch&&null!=HttpjsonUtils.getInstance().getDataPlay()&&HttpjsonUtils.getInstance().getDataPlay().length()>0){
            BannerCrossView.getInstance(activity).closeBannerCross();
        }else {
            SdkManager.getInstance().closeBanner();
        }
    }

    @Override
    public void showSplash(ViewGroup adViewLayout) {

    }

    @Override
    public void showSpot(ViewGroup adViewLayout) {
        if(isSwitch&&HttpjsonUtils.getInstance().getDataPlay()!=null&&HttpjsonUtils.getInstance().getDataPlay().length()>0){
            SpotsCrossView.getInstance(activity).showSpotsCross();
        }else {
            SdkManager.getInstance().showSpot();
        }
    }

    @Override
    public void loadSpot() {

    }

    @Override
    public void onDestory() {

    }
}
