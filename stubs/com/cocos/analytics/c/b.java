/* Stand-in for the rest of the Cocos Analytics SDK (not served by a public registry) that the
 * uploader com.cocos.analytics.b.a uses. */
package com.cocos.analytics.c;

import android.util.Log;

/** The SDK's logger. */
public class b {

    private static final String TAG = "CocosAnalytics";

    public static void a(Throwable t) {
        Log.e(TAG, t.toString(), t);
    }

    public static void b(String msg) {
        Log.e(TAG, msg);
    }

    public static void c(String msg) {
        Log.d(TAG, msg);
    }
}
