/*
 * Gates each android.util.Log level behind one shared static flag. Every method forwards its tag
 * and message only while the flag is set, so all output is dropped until something turns it on.
 */
package com.melnodex.oldboy.log;

import android.util.Log;

/**
 * Prints to android.util.Log while enabled is on; DebugLog turns it on when it loads.
 */
public final class LogPrinter {
    /**
     * Defaults to false, so calls made before it is set print nothing.
     */
    public static boolean enabled;

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void warning(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (enabled) Log.v(tag, msg);
    }

    public static void printException(String tag, Throwable e) {
        // The message is the throwable's toString, or "null" when the throwable is null.
        if (enabled) Log.e(tag, String.valueOf(e), e);
    }
}
