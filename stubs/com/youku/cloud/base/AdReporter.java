// Stand-in for the video platform SDK's com.youku.cloud.base.AdReporter, the ad tracking reports to
// the platform's ad service (not served): records nothing.
package com.youku.cloud.base;

import android.content.Context;

import com.youku.cloud.module.AdConfig;

public class AdReporter {
    public static void reportShow(AdConfig ad) {
    }

    public static void reportExposure(AdConfig ad) {
    }

    public static void reportHide(AdConfig ad) {
    }

    public static void reportEnd(AdConfig ad) {
    }

    public static void reportStatus(Context context, int step, int adType, int status) {
    }
}
