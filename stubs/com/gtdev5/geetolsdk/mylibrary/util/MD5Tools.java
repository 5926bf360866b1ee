// Replacement of the GeetolSDK library (not served by any registry): MD5 digest as 32 lower-case hex digits.
package com.gtdev5.geetolsdk.mylibrary.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Tools {

    private MD5Tools() {
    }

    public static String MD5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5")
                    .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
