// Stand-in for the multiscreen SDK's com.yunos.youku.multiscreen.YkMultiscreenEntry (not served): remembers init.
package com.yunos.youku.multiscreen;

import android.content.Context;

public class YkMultiscreenEntry {
    private static boolean inited;

    public static void init(Context context) {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }
}
