/* Stand-in for the rest of the Cocos Analytics SDK (not served by a public registry) that the
 * uploader com.cocos.analytics.b.a uses. */
package com.cocos.analytics;

import android.content.Context;

import com.cocos.analytics.b.a;

public class CAAgent {

    private static CAAgent instance;
    private final Context context;
    private final String uploadUrl;
    private final a uploader;

    private CAAgent(Context context, String uploadUrl) {
        this.context = context.getApplicationContext();
        this.uploadUrl = uploadUrl;
        this.uploader = new a();
    }

    /** Starts the SDK: the uploader posts the stored events to uploadUrl. */
    public static void init(Context context, String uploadUrl) {
        if (instance == null) {
            instance = new CAAgent(context, uploadUrl);
        }
    }

    public static boolean isInited() {
        return instance != null;
    }

    public static CAAgent sharedInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public static void logEvent(String name) {
        instance.uploader.a(new com.cocos.analytics.a.c(name));
    }

    public static void enableHeartbeat(boolean on) {
        if (on) {
            instance.uploader.c();
        } else {
            instance.uploader.b();
        }
    }

    public static void onDestroy() {
        instance.uploader.a();
    }
}
