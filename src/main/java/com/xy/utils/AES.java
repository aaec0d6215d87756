package com.xy.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The reply encoding of the game's server: AES over hex text. */
public class AES {

    private static final byte[] KEY = "q7Lw2Zr9Kc4Vx1Nb".getBytes();

    /** The decoded text; "" on any failure. */
    public static String decode(String hex) {
        try {
            // Two hex digits per byte, either case; an odd trailing digit is dropped.
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            // ECB with PKCS5 padding; the key must be 16, 24 or 32 bytes.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(cipher.doFinal(data), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
