/*
 * Keeps typed values in one private SharedPreferences file. put chooses the editor method from the
 * runtime type of the value and writes anything else as text. getKey chooses the getter from the
 * type of the default it is given. A value therefore reads back only when the writer and the
 * reader use the same type.
 */
package com.xy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preferences file. */
public class SpUtils {

    private static final String NAME = "xy_sp";

    /**
     * The file is looked up again by name on every call; this class caches nothing.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Stores the value under its own type. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings, any other type and null all end up here through String.valueOf, so a null
            // value is stored as the four-letter text null.
            editor.putString(key, String.valueOf(value));
        }
        // apply commits in memory at once and writes to disk in the background, so a read right
        // after put already sees the value.
        editor.apply();
    }

    public static String getStr(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    /** The stored value, read as the default's type. */
    public static Object getKey(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A String or null default reads a string here; any other default type fails its String
        // cast with a ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
