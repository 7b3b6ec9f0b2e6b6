package com.melnodex.common.file;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names for cached media, made from the URL.
 */
public class FileNames {

    /**
     * The MD5 hex of url, plus the URL's file extension when keepExtension is true.
     */
    public static String generateName(String url, boolean keepExtension) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            name = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (keepExtension) {
            String path = url.split("\\?")[0];
            int dot = path.lastIndexOf('.');
            if (dot > path.lastIndexOf('/')) {
                name += path.substring(dot);
            }
        }
        return name;
    }
}
