/*
 * Makes nonces of 16 lowercase letters and digits drawn from SecureRandom, and gives the current
 * Unix time in whole seconds.
 */
package com.xy.httpreq;

import java.security.SecureRandom;

public class SignUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static String getNonceStr() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** Seconds since the epoch. */
    public static long getTime() {
        // Integer division drops the milliseconds, e.g. 1500 ms after the epoch gives 1.
        return System.currentTimeMillis() / 1000;
    }
}
