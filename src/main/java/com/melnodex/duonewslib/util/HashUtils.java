/*
 * Hashes text with MessageDigest and prints the digest as two hex digits per byte.
 */
package com.melnodex.duonewslib.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    private HashUtils() {
    }

    /**
     * SHA-1 of the UTF-8 text, as lower-case hex.
     */
    public static String sha1(String text) throws NoSuchAlgorithmException {
        // Encoding as UTF-8 makes the same text hash the same on every device.
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff turns a signed byte such as 0xAB into 171, so it prints as ab; %02x pads
            // 0x05 to 05.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
