package com.melnodex.duonewslib.util;

/**
 * String checks shared by the whole app.
 */
public class StringUtils2 {

    /**
     * Null or of length 0.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /**
     * s itself, or def when s is empty.
     */
    public static String withDefault(String s, String def) {
        return isEmpty(s) ? def : s;
    }

    /**
     * Compares after trimming, ignoring case. Two nulls are equal.
     */
    public static boolean equalsTrimmedIgnoreCase(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.trim().equalsIgnoreCase(b.trim());
    }

    /**
     * Text with surrounding whitespace and line breaks removed; "" for null.
     */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }
}
