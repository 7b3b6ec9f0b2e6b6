// Stand-in for the video platform SDK's logger com.youku.cloud.utils.LogUtil (the SDK is not served).
package com.youku.cloud.utils;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
