/*
 * Thin wrappers over JSONObject. The two-argument toInt throws when the key is missing or not
 * numeric, while the three-argument toInt and toVString return the given default or "" instead.
 */
package com.callevex.util;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonUtil {

    public static int toInt(JSONObject json, String key) throws JSONException {
        return json.getInt(key);
    }

    public static int toInt(JSONObject json, String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    public static String toVString(JSONObject json, String key) {
        return json.optString(key, "");
    }
}
