// Stand-in for the video platform SDK's com.youku.cloud.utils.ContextUtils (small and real): the
// application context, as ContextHolder keeps it.
package com.youku.cloud.utils;

import android.content.Context;

public class ContextUtils {
    public static Context getContext() {
        return ContextHolder.getContext();
    }
}
