package com.game.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.callevex.manager.SdkManager;
import com.callevex.manager.ToponCrossSdk;
import com.zl.properties.ICall;

/**
 * The game's activity: owns the pay, the ad managers and the game's purchase entry.
 */
public abstract class BaseMain extends Activity {

    private static BaseMain instance;
    private static ICall call;
    private IPay pay;

    public abstract IPay getPay2();

    public abstract boolean isOpen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so the static entry points can reach this activity; pay needs onCreate to have
        // run.
        instance = this;
        pay = getPay2();
        pay.init();
        SdkManager.getInstance().init(this);
        ToponCrossSdk.getInstance().init(this);
    }

    /** The game's pay entry; may be called from the GL thread. */
    public static void pay(final int actionId, ICall callback) {
        call = callback;
        // The runnable reads the static call when it runs, so a callback set in between is the one
        // passed.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.pay.action(actionId, call);
            }
        });
    }

    /** The game hands over its purchase callback when it loads, so that an order recovered at start reaches it. */
    public static void setPayCallback(ICall callback) {
        call = callback;
    }

    /**
     * Results are dropped while no callback is set.
     */
    public static void payResultCall(int actionId, boolean success, String msg) {
        if (call != null) {
            call.callback(actionId, success, msg);
        }
    }

    /** An order paid earlier but not handed over is given to the game as a success. */
    public static void payResultByLost(int actionId) {
        payResultCall(actionId, true, "");
    }

    public void exitGame() {
        new AlertDialog.Builder(this)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The pay is finished before the activity.
                        pay.finish();
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pay.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pay.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pay.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pay.onDestroy();
    }
}
