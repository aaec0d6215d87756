/*
 * Builds a non-cancelable alert with the agreement text. In consent mode the positive button
 * stores agreement through SharedInfoService and then calls sure. The negative button only calls
 * oncancel, so declining stores nothing.
 */
package com.callevex.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The user agreement. As the first-run consent it asks to agree or decline; with onlyShow it
 * just shows the agreement again.
 */
public class MyProtocolDialog extends AlertDialog {

    public interface dialogClick {
        void oncancel();

        void sure();
    }

    public MyProtocolDialog(final Activity activity, boolean onlyShow, final dialogClick click) {
        super(activity);
        setTitle("用户协议与隐私政策");
        setMessage("欢迎来到游戏！在使用本游戏前，请阅读《用户协议》与《隐私政策》。"
                + "我们会收集设备标识用于账号、防沉迷、支付与广告服务，不会向第三方出售您的个人信息。");
        // Back presses and taps outside cannot close it, so consent mode ends only through one of
        // its two buttons.
        setCancelable(false);
        if (onlyShow) {
            // A null listener just dismisses the dialog. click is never used in this mode, so
            // callers may pass null, as FloatUtils does.
            setButton(BUTTON_POSITIVE, "关闭", (OnClickListener) null);
            return;
        }
        setButton(BUTTON_POSITIVE, "同意", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saved before sure runs, so code inside sure already sees getIsAgreeProtocol as
                // true.
                SharedInfoService.getInstance(activity).setIsAgreeProtocl(true);
                click.sure();
            }
        });
        setButton(BUTTON_NEGATIVE, "不同意", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                click.oncancel();
            }
        });
    }
}
