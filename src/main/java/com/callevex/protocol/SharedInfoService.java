/*
 * Keeps a single instance holding the application context, and reads or writes the agreement flag
 * under the preference key "isAgreeProtocol" through SpUtils.
 */
package com.callevex.protocol;

import android.content.Context;

import com.xy.utils.SpUtils;

/** Remembers whether the player agreed to the user agreement. */
public class SharedInfoService {

    private static SharedInfoService instance;
    private final Context context;

    private SharedInfoService(Context context) {
        // Holding the application context means the static instance keeps no activity alive; later
        // getInstance calls ignore the context they pass.
        this.context = context.getApplicationContext();
    }

    public static SharedInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new SharedInfoService(context);
        }
        return instance;
    }

    public boolean getIsAgreeProtocol() {
        return SpUtils.getBoolean(context, "isAgreeProtocol");
    }

    public void setIsAgreeProtocl(boolean agree) {
        SpUtils.put(context, "isAgreeProtocol", agree);
    }
}
