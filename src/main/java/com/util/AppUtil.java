package com.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppUtil {

    /** The text of an asset file; "" when it cannot be read. */
    public static String getData(Context context, String name) {
        // An empty file and an unreadable one both give "".
        try {
            return read(context.getAssets().open(name));
        } catch (Exception e) {
            return "";
        }
    }

    /** A stream's whole text, UTF-8; the stream is closed. */
    public static String read(InputStream in) throws IOException {
        // Closes the stream even when reading fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = input.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
