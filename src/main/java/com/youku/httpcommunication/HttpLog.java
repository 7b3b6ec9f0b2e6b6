/*
 * Static wrappers that pass a tag and message to Android's Log at debug, error or verbose level,
 * but only while HttpConfig.logEnabled is set, replacing a null message with an empty string.
 * errorDefaultTag always uses the tag "HttpCommunication".
 */
package com.youku.httpcommunication;

import android.util.Log;

public class HttpLog {

    public static void debug(final String tag, final String msg) {
        if(HttpConfig.logEnabled)
        {
            Log.d(tag, msg == null ? "" : msg);
        }
    }
    public static void error(final String tag, final String msg) {
        if(HttpConfig.logEnabled)
        {
            Log.e(tag, msg == null ? "" : msg);
        }
    }
    public static void verbose(final String tag, final String msg) {
        if(HttpConfig.logEnabled)
        {
            Log.v(tag, msg == null ? "" : msg);
        }
    }

    /**
     * The throwable goes to Log.e as well, so its stack trace is printed after the message.
     */
    public static void errorWithThrowable(final String tag, final String msg, final Throwable th) {
        if(HttpConfig.logEnabled)
        {
            Log.e(tag, msg == null ? "" : msg, th);
        }
    }

    public static void errorDefaultTag(String msg, Throwable th) {
        if(HttpConfig.logEnabled)
        {
			Log.e("HttpCommunication", msg == null ? "" : msg, th);
		}
    }
}
