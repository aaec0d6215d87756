/*
 * Reads this app's version code and name from its own PackageInfo. When the lookup fails, an empty
 * PackageInfo stands in, which gives 0 and null.
 */
package com.xy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class DeviceUtils {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }

    public static int getAppVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getAppVersionName(Context context) {
        return packageInfo(context).versionName;
    }
}
