/*
 * Every call gets the app context from DuoNewsLib and opens the private file "duonewslib", so
 * DuoNewsLib must be set up before any call.
 */
package com.melnodex.duonewslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnodex.duonewslib.DuoNewsLib;

/**
 * The library's own preferences file (token, refresh times).
 */
public class Preferences {

    private Preferences() {
    }

    private static SharedPreferences prefs() {
        return DuoNewsLib.getInstance().getContext().getSharedPreferences("duonewslib", Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        // apply() updates the in-memory values at once, so an immediate getLong sees the new
        // value, while the disk write happens later.
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * "" when not stored.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
