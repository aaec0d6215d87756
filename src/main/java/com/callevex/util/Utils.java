package com.callevex.util;

import android.content.Context;

/** Resource ids looked up by name, and sizes scaled to the screen. */
public class Utils {

    /**
     * Returns 0 when the package has no resource of that type and name.
     */
    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, "layout", name);
    }

    public static int getfindId(Context context, String name) {
        return getId(context, "id", name);
    }

    public static int getStringId(Context context, String name) {
        return getId(context, "string", name);
    }

    /** A size of a design that is designWidth wide, scaled to this screen's width in pixels. */
    public static int dpAdapt(Context context, float dp, float designWidth) {
        // Truncates: 100 on a 720-wide design at 1080 px gives 150.
        return (int) (dp * context.getResources().getDisplayMetrics().widthPixels / designWidth);
    }
}
