// Stand-in for the video platform SDK's com.youku.httpcommunication.HttpConfig (small and real): the HTTP library's log switch and application context.
package com.youku.httpcommunication;

import android.content.Context;

public class HttpConfig {
    public static boolean logEnabled;
    public static Context context;
}
