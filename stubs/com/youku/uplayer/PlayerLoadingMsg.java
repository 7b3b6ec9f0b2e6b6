// Stand-in for the video platform SDK's com.youku.uplayer.PlayerLoadingMsg (the engine's stall report; not served): an empty report.
package com.youku.uplayer;

import android.net.Uri;

public class PlayerLoadingMsg {
    public String loadingState;
    public String playUrl;

    public static String getFileId(String url) {
        return url == null ? null : Uri.parse(url).getLastPathSegment();
    }

    public String getCdnIP() {
        return null;
    }

    public double getNetSpped() {
        return 0;
    }

    public double getAvgNetSpeed() {
        return 0;
    }

    public double getAvgBitRate() {
        return 0;
    }

    public double getRangeDuration() {
        return 0;
    }

    public double getImpairmentPoint() {
        return 0;
    }
}
