/*
 * Main game activity. On creation it lets the window extend into the display cutout on API 28 and
 * later, adds the float view and audit view, and reports a gamemain event. Its payment handler is
 * a new PayTaptap. A Back press notifies the static onback listener from dispatchKeyEvent and
 * calls exitGame from onKeyDown.
 */
package com.game.main;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.xy.customview.ViewUtils;
import com.xy.floatview.FloatUtils;
import com.xy.httpreq.Action;
import com.xy.httpreq.AdReqUtils;

public class GameMain extends BaseMain {

    public static onback onback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        FloatUtils.addFloat(this);
        ViewUtils.setAuditview(this);
        AdReqUtils.getInstance().setEventsOther(Action.activity, Action.gamemain);
    }

    @Override
    public IPay getPay2() {
        return new PayTaptap(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the key-down of Back, so a single press notifies the listener once. The
        // event then still goes to the default dispatch.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            if(onback!=null)onback.back();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitGame();
            // super.onKeyDown is skipped for Back, so its default handling does not start from
            // this method.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface onback{
        void back();
    }

    /**
     * Replaces any earlier listener; passing null turns off the callback in dispatchKeyEvent.
     */
    public static void setOnback(onback oback){
         onback = oback;
    }
}
