/*
 * Adds an invisible tap target at the right edge of an activity's content and, after repeated
 * taps, opens a hidden developer menu. Each menu choice runs one second later on the static
 * handler, after the menu dialog has been cancelled. The choices switch a persisted "inAudit"
 * mode, copy and show decoded login parameters, clear stored preferences, or list build details.
 * Mode switches finish the activity, and the message asks for a manual restart. The static count
 * and audit fields are shared by every activity that calls setAuditview.
 */
package com.xy.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.main.CmgameApplication;
import com.callevex.sdk.Configure;
import com.xy.httpreq.HttpjsonUtils;
import com.xy.utils.AES;
import com.xy.utils.DeviceUtils;
import com.xy.utils.SpUtils;
import com.xy.utils.Utils;

public class ViewUtils {

    /**
     * Holds the mode worked out in setisAudit; confirming in that dialog flips it and persists the
     * new value.
     */
    static boolean audit = false;

    public static void setAuditview(final Activity context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.RIGHT);
        final TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The target is an empty TextView of 20x20 dp, converted with the application context and
        // right-aligned inside a full-width row.
        linearLayout.addView(textView, new LinearLayout.LayoutParams(Utils.dip2px(CmgameApplication.mContext, 20),
                Utils.dip2px(CmgameApplication.mContext, 20)));
        context.addContentView(linearLayout, params);
        // Hidden debug menu, opened after more than five taps on the invisible corner view
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                // count is incremented before the test, so the menu opens on the sixth tap;
                // resetting it means another six taps are needed.
                if (count > 5) {
                    count = 0;
                    String[] item = {"审核模式", "接口错误", "参数详情", "清除缓存", "查看版本"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(item, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            // The action is posted with a one-second delay and the menu is
                            // cancelled straight after, so the chosen dialog opens once the menu
                            // is gone; which is final so the Runnable can read it.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    switch (which) {
                                        case 0:
                                            setisAudit(context);
                                            break;
                                        case 1:
                                            setErrorReq(context);
                                            break;
                                        case 2:
                                            setParams(context);
                                            break;
                                        case 3:
                                            // Clears stored preferences through SpUtils and then
                                            // finishes the activity.
                                            SpUtils.clear(context);
                                            context.finish();
                                            break;
                                        case 4:
                                            setVersion(context);
                                            break;
                                    }
                                }
                            }, 1000);
                            dialog.cancel();
                        }
                    });
                    builder.setCancelable(false).create().show();
                }
            }
        });
    }

    private static void setisAudit(final Activity context) {
        // A value of 0 derives the mode from the server: audit is true when the app's version code
        // differs from "serverVersion", so local 12 against server 13 gives true. A value of 1
        // means normal mode and 2 means audit. Any other value, such as the 3 written by
        // setErrorReq, leaves audit as it was.
        int auditState = SpUtils.getInt(context, "inAudit");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (auditState == 0) {
            if (DeviceUtils.getAppVersionCode(context) != HttpjsonUtils.getInstance().getInt("serverVersion"))
                audit = true;
            else
                audit = false;
        } else if (auditState == 1)
            audit = false;
        else if (auditState == 2)
            audit = true;

        // The title offers the opposite of the current mode. Confirming flips audit, stores 2 for
        // audit or 1 for normal, and finishes the activity.
        builder.setTitle(!audit ? "是否切换审核模式" : "是否切换为正式模式")
                .setPositiveButton("是，请手动重启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        audit = !audit;
                        SpUtils.put(context, "inAudit", audit ? 2 : 1);
                        context.finish();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setCancelable(false).create().show();
    }

    private static void setErrorReq(final Activity context) {
        new AlertDialog.Builder(context)
                .setTitle("是否切换成错误接口模式")
                .setPositiveButton("是,请手动重启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes 3, a value that setisAudit does not map, so audit keeps its
                        // previous value there.
                        SpUtils.put(context, "inAudit", 3);
                        context.finish();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false).create().show();
    }

    private static void setParams(Activity activity) {
        // Prefers the stored "loginjson" text and falls back to HttpjsonUtils.jsonstr when it is
        // null or empty. The chosen text goes through AES.decode before it is copied and shown.
        String res = SpUtils.getStr(CmgameApplication.mContext, "loginjson");
        if (res == null || "".equals(res))
            res = HttpjsonUtils.jsonstr;
        String params = AES.decode(res);
        // Concatenating with "" turns a null result into the text "null" instead of passing null
        // on.
        Configure.copy(params + "", activity);
        Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
        new AlertDialog.Builder(activity).setMessage(params + "").create().show();
    }

    private static void setVersion(Activity activity) {
        // Shows the channel and build details as list rows; tapping any row only closes the list.
        String[] item = {Configure.getChannel(activity), "SDK版本: 6", "更新时间:2021年1月11", "版本号：" + DeviceUtils.getAppVersionCode(activity),
                "版本名称：" + DeviceUtils.getAppVersionName(activity), "广告平台：Topon", "广告SDK版本:GDTSDK.unionNormal.4.422.1292、open_ad_sdk_4.0.1.9",
                "游戏服务版本:TapCommon_3.6.0,AntiAddiction_1.0.2"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false).create().show();
    }

    /**
     * Tap counter for the hidden menu. It is static, so taps in different activities add up.
     */
    static int count;
    /**
     * Bound to the Looper of the thread that first initializes this class; it is used only for the
     * delayed menu actions.
     */
    static Handler handler = new Handler();
}
