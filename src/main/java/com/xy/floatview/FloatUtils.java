/*
 * Adds a fixed 36 dp square text button to the left middle of the activity's content. Each tap
 * builds and shows a new agreement dialog in show-only mode. Each call to addFloat adds one more
 * button.
 */
package com.xy.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callevex.protocol.MyProtocolDialog;
import com.xy.utils.Utils;

/** A small floating button that shows the user agreement again. */
public class FloatUtils {

    public static void addFloat(final Activity activity) {
        TextView button = new TextView(activity);
        button.setText("协议");
        button.setTextSize(12);
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundColor(0xAA1E88E5);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show-only mode never uses the click listener, so null is passed.
                new MyProtocolDialog(activity, true, null).show();
            }
        });
        int size = Utils.dip2px(activity, 36);
        activity.addContentView(button, new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }
}
