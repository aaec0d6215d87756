/*
 * Writes ad events and custom events as single info-level log lines under one tag. record prefixes
 * the line with the context's simple class name, and both setUmEvent overloads join their parts
 * with underscores.
 */
package com.callevex.manager;

import android.content.Context;
import android.util.Log;

/** Ad and custom events, written to the log. */
public class RecordAd {

    private static final String TAG = "RecordAd";

    public enum Type {Banner, Spot, Splash}

    public enum Action {req, ready, show, click, fail}

    public static void record(Context context, Type type, Action action) {
        // e.g. a MainActivity recording Banner and show logs "MainActivity: Banner_show".
        Log.i(TAG, context.getClass().getSimpleName() + ": " + type + "_" + action);
    }

    public static void setUmEvent(String type, String action, String location) {
        Log.i(TAG, type + "_" + action + "_" + location);
    }

    public static void setUmEvent(String type, String action) {
        Log.i(TAG, type + "_" + action);
    }
}
