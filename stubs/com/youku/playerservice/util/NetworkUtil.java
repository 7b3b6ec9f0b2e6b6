// Stand-in for the video platform SDK's com.youku.playerservice.util.NetworkUtil (small and real): network state from ConnectivityManager.
package com.youku.playerservice.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    private static NetworkInfo info(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }

    // kbit/s estimate: wifi/ethernet fast, mobile slower, none 0
    public static int getBandwidth(Context context) {
        NetworkInfo info = info(context);
        if (info == null || !info.isConnected()) return 0;
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 500 : 2000;
    }
}
