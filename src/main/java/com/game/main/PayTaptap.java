/*
 * TapTap-based payment handler used by GameMain. init parses the pay data and starts TapBootstrap
 * and the anti-addiction UI kit; 3 seconds later it runs the anti-addiction startup and queries
 * any saved order. action opens H5PayActivity for the chosen PayEntity unless an order is already
 * saved, in which case it queries that order. Pending state lives in the SpUtils keys order,
 * payType, pay_actioncode and taptappay. onActivityResult and setOrderQuery read these keys to
 * report success to the game on the GL thread and to clear the order.
 */
package com.game.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.callevex.sdk.Configure;
import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tds.common.entities.TapConfig;
import com.xy.h5pay.H5PayActivity;
import com.xy.httpreq.Action;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.HttpReqUtils;
import com.xy.utils.SpUtils;
import com.xy.utils.Utils;
import com.zl.properties.ICall;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

class PayTaptap extends IPay {
    private AlertDialog.Builder alertDialog;
    private AlertDialog orderDialog;

    private Activity activity;
    /**
     * This request code is passed to startActivityForResult and matched in onActivityResult to
     * recognize results from H5PayActivity.
     */
    private int reqcode = 20210106;
    private String payType = "weChat"; //支付类型

    public PayTaptap(Activity act) {
        this.activity = act;
    }

    @Override
    public int getPayType() {
        return _payType_other;
    }

    @Override
    public void init() {
        super.parse(activity);
        inittaptap();
        // new Handler() binds to the calling thread's looper, so init must run on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AntiAddiction(false);
                String order = SpUtils.getStr(activity, "order");
                // A non-empty saved order means a payment was started but not settled, so it is
                // checked again at startup.
                if (order != null && !"".equals(order)) {
                    setOrderQuery();
                }
            }
        }, 3000);
    }

    private void inittaptap() {
        String clientId = Configure.getMetaByKey(activity, "TaptapClientID");
        String clientToken = Configure.getMetaByKey(activity, "TaptapToken");
        TapConfig config = new TapConfig.Builder()
                .withAppContext(activity)
                .withClientId(clientId)
                .withClientToken(clientToken)
                .withServerUrl("")
                .withRegionType(1)
                .build();
        TapBootstrap.init(activity, config);
        AntiAddictionFunctionConfig functionConfig = new AntiAddictionFunctionConfig
                .Builder()
                .enablePaymentLimit(false) //游戏内的支付防沉迷检测
                .enableOnLineTimeLimit(true)//是否启用游戏时长统计
                .showSwitchAccount(false)
                .build();
        AntiAddictionUIKit.init(activity, clientId, functionConfig, new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> map) {
                Log.e("=================sss", code + "==");
                if (code == 500) {
                    AntiAddictionUIKit.enterGame();
                    Log.d("TapTap-AntiAddiction", "玩家登录后判断当前玩家可以进行游戏");
                    AntiAddictionKit.currentUserAgeLimit();
                } else if (code == 9002) {
                    setTips();
                } else if (code == 1000) {
                    activity.finish();
                    System.exit(0);
                } else if (code == 1001) {
                    AntiAddiction(false);
                }
            }
        });

    }

    private void AntiAddiction(boolean useTapLogin) {
        try {
            // The user id comes from HttpReqUtils.getUniqueID for the activity; any exception
            // during startup falls back to loginout.
            String userId = HttpReqUtils.getUniqueID(activity);
            AntiAddictionUIKit.startup(activity, useTapLogin
                    , userId
                    , ""
            );
        } catch (Exception e) {
            loginout();
        }
    }

    private void loginout() {
        Log.e("============", "loginout();");
        // Exceptions from leaveGame or logout are swallowed, so a failure here never stops finish
        // from going on.
        try {
            AntiAddictionUIKit.leaveGame();
            AntiAddictionUIKit.logout();
        } catch (Exception e) {

        }
    }


    private void setTips() {
        AdReqUtils.getInstance().setEventsOther(Action.indulge, Action.indulgeshow);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // The dialog cannot be cancelled, so the player must either retry verification or quit.
        // Each choice reports its own indulge event.
        builder.setCancelable(false);
        builder.setTitle("实名认证")
                .setMessage("您没有实名认证成功，是否重新实名认证 ?")
                .setNegativeButton(" 实名认证", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AntiAddiction(false);
                        AdReqUtils.getInstance().setEventsOther(Action.indulge, Action.indulgecome);
                    }
                })
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AdReqUtils.getInstance().setEventsOther(Action.indulge, Action.indulgeexit);
                        activity.finish();
                        System.exit(0);
                    }
                }).create().show();
    }

    @Override
    public void finish() {
        Log.e("=============", "finish");
        loginout();
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void exit(ExitListener callback) {
        super.exit(callback);
    }

    @Override
    public void action(final int actionId, ICall callback) {
        // Guards run in order: no network shows a toast and returns, a fast repeat click is
        // ignored, and only after both is the saved order checked.
        if (!Utils.NetWork(activity)) {
            Toast.makeText(activity, com.callevex.util.Utils.getStringId(activity, "xy_pay_inten"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (Utils.isFastClick()) {
            return;
        }

        // While an earlier order is still saved, no new purchase starts; that order is queried
        // instead, and this actionId is not stored.
        String order = SpUtils.getStr(activity, "order");
        if (order != null && !order.equals("")) {
            setOrderQuery();
        } else {
            // pay_actioncode is saved before launching so that the result dialog or the success
            // callback can credit this purchase later, even after a restart.
            SpUtils.put(activity, "pay_actioncode", actionId);
            setIntentAc(actionId);
        }

    }

    private void setIntentAc(int actionId) {
        // Does nothing when parse never created the map. The PayEntity travels as the paydat
        // extra.
        if (pays != null) {
            PayEntity pe = pays.get(actionId);
            Intent intent = new Intent(activity, H5PayActivity.class);
            intent.putExtra("paydat", pe);
            activity.startActivityForResult(intent, reqcode);
        }
    }

    private void setOrderQuery() {
        payType = SpUtils.getStr(activity, "payType").equals("") ? "weChat" : SpUtils.getStr(activity, "payType");
        String order = SpUtils.getStr(activity, "order");
        AdReqUtils.getInstance().setOrderQuery(order, payType, new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String res) {
                // Only a non-empty response with code 200 is examined. payCode SUCCESS shows a
                // dialog whose button credits the saved pay_actioncode, FAIL clears the order, and
                // any other payCode keeps the order for a later query.
                if (res != null && !res.equals("")) {
                    try {
                        JSONObject json = new JSONObject(res);
                        if (json.getInt("code") == 200) {
                            JSONObject data = json.getJSONObject("data");
                            String payCode = data.getString("payCode");
                            if (payCode.equals("SUCCESS")) {
                                // The builder is reused across queries, and a new dialog is shown
                                // only when none is currently showing, so repeated queries do not
                                // stack dialogs.
                                if (alertDialog == null) {
                                    alertDialog = new AlertDialog.Builder(activity);
                                }
                                alertDialog.setTitle(com.callevex.util.Utils.getStringId(activity, "xy_pay_title"))
                                        .setMessage(com.callevex.util.Utils.getStringId(activity, "xy_pay_msg"))
                                        .setNegativeButton(com.callevex.util.Utils.getStringId(activity, "xy_pay_gold"),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The credit call is posted to the Cocos2d-x GL
                                                        // thread, while the order is cleared right away on
                                                        // the click thread without waiting for it.
                                                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                BaseMain.payResultByLost(SpUtils.getInt(activity, "pay_actioncode"));
                                                            }
                                                        });
                                                        SpUtils.put(activity, "order", "");
                                                        dialog.cancel();
                                                    }
                                                }).setCancelable(false);
                                if (orderDialog == null || !orderDialog.isShowing()) {
                                    (orderDialog = alertDialog.create()).show();
                                }
                            } else if (payCode.equals("FAIL")) {
                                SpUtils.put(activity, "order", "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnFailure(String msg) {
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success is decided by the taptappay flag in SpUtils, not by resultCode. If the flag is
        // true, the saved action is credited and the order cleared; otherwise a saved order is
        // queried again.
        if (requestCode == reqcode) {
            if (SpUtils.getBoolean(activity, "taptappay")) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseMain.payResultCall(SpUtils.getInt(activity, "pay_actioncode"), true, "");

                    }
                });
                SpUtils.put(activity, "order", "");
            } else {
                String order = SpUtils.getStr(activity, "order");
                if (order != null && !order.equals("")) {
                    setOrderQuery();
                }
            }
        }
    }

    @Override
    public String getPayCode(int code) {
        return "";
    }

}
