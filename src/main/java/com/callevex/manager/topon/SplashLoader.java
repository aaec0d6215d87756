/*
 * Runs the splash screen before `GameMain`. `onCreate` adds a full-size container and records the
 * splash event, then runs these steps in order: consent check, runtime permission request, splash
 * ad load, jump to the game. The consent dialog appears unless "isprotocol" is 1 or the user has
 * already agreed, and cancelling it closes the activity. Both outcomes of the permission request
 * go on to `load`. `load` sizes the container for the current orientation, builds a mediation
 * request from manifest meta values and shows or loads the splash ad with a 5000 ms timeout. A
 * failure or dismissal leads to `jumpToMainActivity`, which starts `GameMain` only once.
 */
package com.callevex.manager.topon;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.game.main.GameMain;
import com.callevex.manager.RecordAd;
import com.callevex.manager.TopOnSdk;
import com.callevex.protocol.MyProtocolDialog;
import com.callevex.protocol.SharedInfoService;
import com.callevex.sdk.Configure;
import com.xy.httpreq.Action;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;
import com.xy.utils.PermissionPresenter;

public class SplashLoader extends Activity {
    private LinearLayout linearLayout;
    private ATSplashAd splashAd;
    /**
     * Set by the first jump, so a second failure or dismiss callback cannot start `GameMain`
     * twice.
     */
    boolean hasHandleJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            // Any exception from the fade transition is ignored, so startup goes on without the
            // animation.
            this.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } catch (Exception e) {
        }

        super.onCreate(savedInstanceState);
        linearLayout = new LinearLayout(this);
        // `addContentView` gives the container layout params, which `load` later reads and
        // changes.
        this.addContentView(linearLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        AdReqUtils.getInstance().setEventsOther(Action.activity, Action.splash);
        initProtocol();


    }

    private void initProtocol() {
        SharedInfoService instance = SharedInfoService.getInstance(SplashLoader.this);

        // When "isprotocol" is 1, consent is skipped and saved as agreed, so later launches also
        // find it accepted.
        boolean skipAgreement = Configure.getInt(SplashLoader.this, "isprotocol") == 1;

        if (!skipAgreement) {
            if (!instance.getIsAgreeProtocol()) {

                new MyProtocolDialog(SplashLoader.this, false, new MyProtocolDialog.dialogClick() {
                    @Override
                    public void oncancel() {

                        // Cancelling consent ends the splash screen through the overridden
                        // `finish`, so no ad loads and `GameMain` does not start.
                        finish();
                    }

                    @Override
                    public void sure() {

                        hanldeRuntimePermission();
                    }
                }).show();


            } else {
                hanldeRuntimePermission();
            }


        } else {
            instance.setIsAgreeProtocl(true);
            hanldeRuntimePermission();
        }

    }

    private void hanldeRuntimePermission() {

        // Granted and denied results both load the splash ad, so a refused permission only changes
        // the outcome, not the flow.
        PermissionPresenter.getInstance().init(new PermissionPresenter.PermissionView() {
                    @Override
                    public void onAuthSuccess() {

                        load(linearLayout, Configure.getIdModel(TopOnSdk.TAG).getSpsid());
                    }

                    @Override
                    public void onAuthFailure(String[] permissions) {

                        load(linearLayout, Configure.getIdModel(TopOnSdk.TAG).getSpsid());
                    }
                }).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.READ_PHONE_STATE)
                .requestPermissions(SplashLoader.this);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to `PermissionPresenter`, so that it can call back
        // `onAuthSuccess` or `onAuthFailure`.
        PermissionPresenter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void load(final ViewGroup viewGroup, final String spsid) {


        // These are the params set by `addContentView`; only their width and height fields are
        // changed below.
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // Landscape uses 90% of the width and the full height; for example, a 2340x1080 screen
            // gives 2106x1080.
            layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            //竖屏

            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            // Portrait uses the full width and 85% of the height; for example, a 1080x2340 screen
            // gives 1080x(int) 1989.0 = 1989.
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);

        } else {
            // Any other orientation value is handled like portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        }


        String appid = (String) Configure.getMetaByKeyO(this, "GDT_AppId");

        String id = (String) Configure.getMetaByKeyO(this, "GDT_Splash");

        // Both manifest meta values must be present strings of at least three characters, because
        // their first three characters are dropped before use.
        ATMediationRequestInfo requestInfo = new GDTATRequestInfo(appid.substring(3), id.substring(3));
        requestInfo.setAdSourceId(spsid);

        RecordAd.record(SplashLoader.this, RecordAd.Type.Splash, RecordAd.Action.req);

        // The last argument is the fetch timeout in milliseconds.
        splashAd = new ATSplashAd(SplashLoader.this, spsid, requestInfo, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {

                // A show event goes to `AdReqUtils` as soon as the ad loads, before `onAdShow`
                // fires.
                AdReqUtils.getInstance().setRecord(AdType.splash, AdType.show, AdType.unknown, null, spsid);
                splashAd.show(SplashLoader.this, viewGroup);
                RecordAd.record(SplashLoader.this, RecordAd.Type.Splash, RecordAd.Action.ready);


            }

            @Override
            public void onNoAdError(AdError adError) {

                Log.e("================", "==" + adError.toString());
                RecordAd.record(SplashLoader.this, RecordAd.Type.Splash, RecordAd.Action.fail);
                jumpToMainActivity();


            }

            @Override
            public void onAdShow(ATAdInfo entity) {

                RecordAd.record(SplashLoader.this, RecordAd.Type.Splash, RecordAd.Action.show);
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                RecordAd.record(SplashLoader.this, RecordAd.Type.Splash, RecordAd.Action.click);
                AdReqUtils.getInstance().setRecord(AdType.splash, AdType.onclick, AdType.unknown, null, spsid);
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd splasheyeAd) {
                jumpToMainActivity();

            }

            @Override
            public void onAdLoadTimeout() {

            }
        }, 5000);

        // A ready ad is shown without a request record; otherwise the request is recorded and a
        // load starts.
        if (splashAd.isAdReady()) {
            splashAd.show(SplashLoader.this, viewGroup);

        } else {
            AdReqUtils.getInstance().setRecord(AdType.splash, AdType.request, AdType.unknown, null, spsid);
            splashAd.loadAd();
        }

    }

    /**
     * Idempotent, because every path that leaves the splash screen goes through here.
     */
    public void jumpToMainActivity() {
        if (!hasHandleJump) {
            hasHandleJump = true;
            Intent intent = new Intent(this, GameMain.class);
            startActivity(intent);
            this.finish();
        }

    }

    @Override
    public void finish() {
        try {


            this.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } catch (Exception e) {
        }
        super.finish();
    }


    @Override
    protected void onDestroy() {

        // Releases the splash ad if `load` created one; it stays null when the activity closes
        // before the permission step.
        if (splashAd != null) {
            splashAd.onDestory();
        }
        super.onDestroy();
    }
}
