/*
 * Shows a centered dialog that collects a name and an ID number, sends them through
 * AdReqUtils.setAuthenticationCheck and records the outcome in SpUtils under the key "idcard". The
 * confirm button's listener throttles taps with a static timestamp and checks the input before it
 * sends the request. The success callback parses the JSON reply and either dismisses the dialog or
 * toasts a message. A failure callback posts to the handler, which toasts only when Utils.NetWork
 * reports false. A minor's result can lead into setUnderAge, which may reopen a fresh copy of this
 * dialog or finish the activity and end the process.
 */
package com.xy.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.callevex.sdk.Configure;
import com.xy.httpreq.Action;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.HttpReqUtils;
import com.xy.utils.SpUtils;
import com.xy.utils.Utils;

import org.json.JSONObject;

public class CertificationDialog extends Dialog {

    private Activity mContext;

    public CertificationDialog(Activity context) {
        super(context, com.callevex.util.Utils.getId(context, "style", "dialog"));
        mContext = context;
    }

    /**
     * The window attributes are changed only after super.show(), once the dialog's window exists.
     * Each call also reports an event pair through AdReqUtils, so showing the dialog twice reports
     * twice.
     */
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        AdReqUtils.getInstance().setEventsOther(Action.indulge, Action.indulgeshow);
    }

    private EditText name, num;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.callevex.util.Utils.getLayoutId(mContext, "dialog_certification"));
        // Back press and outside touches dismiss the dialog only when the "showRealname" flag is
        // open; otherwise the form must be completed.
        boolean idcard = Configure.isOpen(mContext, "showRealname");
        setCancelable(idcard);
        setCanceledOnTouchOutside(idcard);
        name = findViewById(com.callevex.util.Utils.getfindId(mContext, "dialog_certification_idname"));
        num = findViewById(com.callevex.util.Utils.getfindId(mContext, "dialog_certification_idnum"));
        button = findViewById(com.callevex.util.Utils.getfindId(mContext, "dialog_certification_sure"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within TIME (800 ms) of the previous one is rejected but still moves the
                // timestamp. With taps at t, t+500 and t+1000, the second and third are both
                // rejected, because each comes under 800 ms after the one before.
                long times = System.currentTimeMillis();
                if (times - lastClickTime < TIME) {
                    lastClickTime = times;
                    Toast.makeText(mContext, "你点击太快了，请稍后再试!", Toast.LENGTH_SHORT).show();
                    return;
                }
                lastClickTime = times;
                final String idname = name.getText().toString();
                String idnum = num.getText().toString();
                if (Utils.isEmpty(idname)) {
                    Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked: any text of exactly 18 characters passes to the
                // request.
                if (Utils.isEmpty(idnum) || idnum.length() != 18) {
                    Toast.makeText(mContext, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                AdReqUtils.getInstance().setAuthenticationCheck(idname, idnum, new HttpReqUtils.HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.getInt("code");
                            if (code == 200) {
                                JSONObject data = object.getJSONObject("data");
                                // Status 0 is a completed check: "idcard" becomes 1 and then 2 for
                                // an adult or 3 for a minor. Status 1 (pending) and any other
                                // status store 0 and leave the dialog open.
                                if (data.getInt("authenticationStatus") == 0) {
                                    SpUtils.put(mContext, "idcard", 1);
                                    // For a minor the dialog is dismissed before the under-age
                                    // alert appears. The value 3 is stored after setUnderAge
                                    // returns, and dismiss runs again below for both branches.
                                    if (data.getInt("isAdult") == 0) {
                                        dismiss();
                                        setUnderAge();
                                        SpUtils.put(mContext, "idcard", 3);
                                    } else SpUtils.put(mContext, "idcard", 2);
                                    dismiss();
                                    return;
                                } else if (data.getInt("authenticationStatus") == 1) {
                                    SpUtils.put(mContext, "idcard", 0);
                                    Toast.makeText(mContext, "认证中，请稍后再试！", Toast.LENGTH_SHORT).show();
                                } else {
                                    SpUtils.put(mContext, "idcard", 0);
                                    Toast.makeText(mContext, "认证失败", Toast.LENGTH_SHORT).show();
                                }
                            } else Toast.makeText(mContext, "" + object.optString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void OnFailure(String errorNo) {
                        // Failures are handed to the handler instead of being toasted directly in
                        // this callback.
                        handler.sendEmptyMessage(0x123);
                    }
                });
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog. Its
     * callback toasts only when Utils.NetWork returns false, so failures with a working network
     * show nothing.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!Utils.NetWork(mContext))
                Toast.makeText(mContext, "请检查网络是否正常，再重试！", Toast.LENGTH_SHORT).show();
            return false;
        }
    });

    /**
     * Static, so the tap throttle is shared by every instance, including dialogs reopened from the
     * under-age alert.
     */
    private static long lastClickTime;
    private final static long TIME = 800;

    /**
     * Returns at once when the "isCertification" flag is open. Otherwise it shows an alert that
     * cannot be cancelled: the negative button opens a new CertificationDialog, and the positive
     * button finishes the activity and ends the process with System.exit(0).
     */
    private void setUnderAge() {
        if (Configure.isOpen(mContext, "isCertification")) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle("未成年");
        builder.setMessage("根据国际相关法规新规定，未成年账号不可提供游戏服务。");
        builder.setNegativeButton("重新认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CertificationDialog certD = new CertificationDialog(mContext);
                certD.show();
            }
        });
        builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mContext.finish();
                System.exit(0);
            }
        });
        builder.create().show();
    }

}
