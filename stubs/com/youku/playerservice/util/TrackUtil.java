// Stand-in for the video platform SDK's com.youku.playerservice.util.TrackUtil (the tracking SDK is not served): a shared handle only.
package com.youku.playerservice.util;

import android.content.Context;

public class TrackUtil {
    public static TrackUtil instance;

    public static TrackUtil create(Context context) {
        return new TrackUtil();
    }
}
