// Stand-in for the video platform SDK's com.youku.playerservice.util.DrmUtil (the DRM engine is not served): a random R1 nonce only.
package com.youku.playerservice.util;

import java.util.UUID;

public class DrmUtil {
    public static final String TAG = "DrmUtil";

    public static String createR1() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
