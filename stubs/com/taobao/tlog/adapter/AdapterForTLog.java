// Stand-in for the vendor's TLog adapter com.taobao.tlog.adapter.AdapterForTLog (not served): writes to android.util.Log.
package com.taobao.tlog.adapter;

import android.util.Log;

public class AdapterForTLog {
    public static void loge(String tag, String msg) {
        Log.e(tag, msg == null ? "" : msg);
    }
}
