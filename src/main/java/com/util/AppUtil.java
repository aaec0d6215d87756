package com.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AppUtil {

    /** The text of an asset file; "" when it cannot be read. */
    public static String getData(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
