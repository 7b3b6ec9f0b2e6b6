// Stand-in for the vendor's UT analytics com.alibaba.analytics.utils.AnalyticsLogger (not served): writes to android.util.Log.
package com.alibaba.analytics.utils;

import android.util.Log;

public class AnalyticsLogger {
    public static void logError(String msg, Throwable e) {
        Log.e("Analytics", msg == null ? "" : msg, e);
    }
}
