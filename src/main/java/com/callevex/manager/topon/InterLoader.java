/*
 * Requests an interstitial ad for a placement and records ready, fail, show, click and request
 * events. Each `load` call builds a new interstitial object and its listener. It shows the ad at
 * once if one is ready, and otherwise starts a load. A load that finishes later is only recorded
 * as ready; the listener does not show it. A load failure may open the cross-promotion spots view,
 * and closing a shown ad starts another load.
 */
package com.callevex.manager.topon;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.callevex.cross.SpotsCrossView;
import com.callevex.manager.RecordAd;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;
import com.xy.httpreq.HttpjsonUtils;

public class InterLoader {

    private ATInterstitial mInterstitialAd;
    private Activity activity;

    public InterLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(final String interid) {

        // Replaces any earlier interstitial held in the field, so only the latest call's object
        // stays referenced here.
        mInterstitialAd = new ATInterstitial(activity, interid);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {

                RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.ready);

            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {

                Log.e("===================", adError.toString());
                RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.fail);
                // The cross-promotion view appears only when the "morePlay" switch returns true.
                if (HttpjsonUtils.getInstance().getCrossSwitch("morePlay")) {

                    SpotsCrossView.getInstance(activity).showSpotsCross();
                }

            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.click);
                AdReqUtils.getInstance().setRecord(AdType.spot, AdType.onclick, AdType.unknown, null, interid);

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.show);
                AdReqUtils.getInstance().setRecord(AdType.spot, AdType.show, AdType.unknown, null, interid);


            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                // This reads the field, so if `load` has been called again since, it reloads the
                // newest interstitial rather than the one that was closed.
                mInterstitialAd.load();


            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });

        //调用isAdReady()方法，判断当前是否存在可用的广告
        if (mInterstitialAd.isAdReady()) {

            mInterstitialAd.show(activity);
        } else {
            //若不存在可用的广告，发起广告请求
            mInterstitialAd.load();
            // Request events are recorded only on this branch; showing an ad that is already ready
            // records no request.
            RecordAd.record(activity, RecordAd.Type.Spot, RecordAd.Action.req);
            AdReqUtils.getInstance().setRecord(AdType.spot, AdType.request, AdType.unknown, null, interid);

        }

    }

}
