/*
 * Stores the application as a static context at process start, which Configure.getIdModel relies
 * on, then calls HttpjsonUtils' gethttp.
 */
package com.game.main;

import android.app.Application;
import android.content.Context;

import com.xy.httpreq.HttpjsonUtils;

public class MyApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        HttpjsonUtils.getInstance().gethttp();
    }
}
