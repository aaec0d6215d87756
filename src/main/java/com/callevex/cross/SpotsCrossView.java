/*
 * Shows a dialog with a button above an auto-scrolling list of cross-promotion entries laid out by
 * AutoScrollLayoutManager. getInstance keeps one instance per activity. Each showSpotsCross call
 * builds and shows a fresh dialog; there is no guard against showing it twice. The dialog closes
 * either from its button or when the adapter reports an item click.
 */
package com.callevex.cross;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.callevex.util.Utils;

/** The cross-promotion interstitial: a dialog with an auto-scrolling grid of games. */
public class SpotsCrossView {

    private static SpotsCrossView spotsCrossView;
    private final Activity activity;

    private SpotsCrossView(Activity activity) {
        this.activity = activity;
    }

    public static SpotsCrossView getInstance(Activity activity) {
        if (spotsCrossView == null || spotsCrossView.activity != activity) {
            spotsCrossView = new SpotsCrossView(activity);
        }
        return spotsCrossView;
    }

    public void showSpotsCross() {
        // The theme is looked up by name as the "style" resource "dialog". getIdentifier returns 0
        // when no such resource exists, and Dialog then falls back to the platform's default
        // dialog theme.
        final Dialog dialog = new Dialog(activity, Utils.getId(activity, "style", "dialog"));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final CustemRecyclerView recyclerView = new CustemRecyclerView(activity);
        recyclerView.setLayoutManager(new AutoScrollLayoutManager(activity, 3));
        CrossDialogAdapter adapter = new CrossDialogAdapter(activity, "spot");
        // Tapping an entry also dismisses the dialog, through the adapter's callback.
        adapter.setOnItemclick(new CrossDialogAdapter.OnItemclick() {
            @Override
            public void Click() {
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        layout.addView(close, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The list is sized from the screen, e.g. 1080 x 1920 px gives a list of 864 x 960 px.
        layout.addView(recyclerView, new LinearLayout.LayoutParams(
                (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f),
                (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.5f)));
        dialog.setContentView(layout);
        dialog.show();
        // The list's runnable is posted only after the dialog is shown, so its view is already
        // attached.
        recyclerView.handler.postDelayed(recyclerView.runnable, 500);
    }
}
