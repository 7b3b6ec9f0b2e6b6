// Stand-in for the video platform SDK's com.youku.cloud.utils.ContextHolder (the SDK is not served):
// the application context, which the app keeps.
package com.youku.cloud.utils;

import android.content.Context;

import com.melnodex.oldboy.App;

public class ContextHolder {
    public static Context getContext() {
        return App.getInstance();
    }
}
