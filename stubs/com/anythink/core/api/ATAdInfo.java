/* Stand-in for the TopOn ad SDK (not served by a public registry): a placement id that is not
 * empty fills after a moment, an empty one fails; shown ads are plain placeholders. */
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class ATAdInfo {

    /** The plain view that stands for a shown ad. */
    public static TextView placeholder(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
