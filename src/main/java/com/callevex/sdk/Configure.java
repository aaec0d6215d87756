/*
 * Reads manifest meta-data anew on each call. assets/settings.json is parsed lazily, once, into a
 * static JSONObject shared by every settings lookup. Missing keys, missing meta-data and an
 * unreadable or malformed settings file fall back to empty strings, zero or an empty object
 * instead of throwing. getIdModel reads through MyApplication.mContext, so it needs the
 * application to have been created.
 */
package com.callevex.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.game.main.MyApplication;
import com.util.AppUtil;

import org.json.JSONObject;

/**
 * Manifest meta-data and the local settings of assets/settings.json, which also holds the ad ids
 * of each channel.
 */
public class Configure {

    /**
     * Parsed on first use and never reloaded. If parsing failed it holds an empty object for the
     * rest of the process.
     */
    private static JSONObject settings;

    public static Object getMetaByKeyO(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Null both when the app has no meta-data block and when the key is absent.
            return meta == null ? null : meta.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaByKey(Context context, String key) {
        Object value = getMetaByKeyO(context, key);
        // Non-string meta-data comes back in its toString form, e.g. an integer meta value 5 gives
        // "5".
        return value == null ? "" : value.toString();
    }

    public static String getChannel(Context context) {
        return getMetaByKey(context, "UMENG_CHANNEL");
    }

    public static void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("params", text));
    }

    private static JSONObject settings(Context context) {
        if (settings == null) {
            try {
                // AppUtil.getData returns "" for a missing asset, and new JSONObject("") throws,
                // which lands in the catch.
                settings = new JSONObject(AppUtil.getData(context, "settings.json"));
            } catch (Exception e) {
                settings = new JSONObject();
            }
        }
        return settings;
    }

    public static String getString(Context context, String key) {
        return settings(context).optString(key, "");
    }

    public static int getInt(Context context, String key) {
        return settings(context).optInt(key, 0);
    }

    public static boolean isOpen(Context context, String key) {
        // Only the exact value 1 counts as open; a missing or non-numeric key reads as 0.
        return getInt(context, key) == 1;
    }

    /** The ad ids of a channel; a channel without ids gets empty ones. */
    public static IdModel getIdModel(String channel) {
        JSONObject ids = settings(MyApplication.mContext).optJSONObject("ids");
        // A missing "ids" object or a missing channel entry both become an empty object, so every
        // getter returns "".
        JSONObject model = ids == null ? null : ids.optJSONObject(channel);
        return new IdModel(model == null ? new JSONObject() : model);
    }

    public static class IdModel {
        private final JSONObject ids;

        IdModel(JSONObject ids) {
            this.ids = ids;
        }

        public String getAppid() {
            return ids.optString("appid", "");
        }

        public String getBid() {
            return ids.optString("bid", "");
        }

        public String getSpoid() {
            return ids.optString("spoid", "");
        }

        public String getSpsid() {
            return ids.optString("spsid", "");
        }
    }
}
