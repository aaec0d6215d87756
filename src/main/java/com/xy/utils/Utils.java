/*
 * Small helpers for network state, dp conversion, package lookup and opening urls. The only shared
 * state is lastClickTime, which isFastClick reads and writes for every caller in the process.
 */
package com.xy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class Utils {

    private static long lastClickTime;
    private static final long TIME = 800L;

    public static boolean NetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True for a call within 800 ms of the last accepted one. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // lastClickTime is static, so the window is shared by all callers. A rejected call leaves
        // lastClickTime unchanged, so a run of quick taps is rejected only until 800 ms after the
        // last accepted one.
        if (now - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isInstallApp(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (Exception e) {
            // Any failure, including an unknown package name, counts as not installed.
            return false;
        }
    }

    /** Opens a link or scheme url in the app that handles it. */
    public static void setSchemeUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets a context that is not an activity start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            XLog.e("setSchemeUrl", e.toString());
        }
    }
}
