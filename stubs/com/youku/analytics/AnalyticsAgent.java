// Stand-in for the video platform's analytics SDK com.youku.analytics.AnalyticsAgent (not served):
// reports nothing.
package com.youku.analytics;

import android.app.Application;
import android.content.Context;

public class AnalyticsAgent {
    public static void init(Context context, Application application, boolean debug, String appKey,
                            String channel, String userId) {
    }
}
