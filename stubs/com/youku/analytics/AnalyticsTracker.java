// Stand-in for the video platform's analytics SDK com.youku.analytics.AnalyticsTracker (not served): logs each event, reports nothing.
package com.youku.analytics;

import android.util.Log;

import java.util.Map;

public class AnalyticsTracker {
    public static void track(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> properties) {
        Log.d("AnalyticsTracker", page + " " + eventId + " " + arg1 + " " + properties);
    }

    public static void trackCustomEvent(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> properties) {
        track(page, eventId, arg1, arg2, arg3, properties);
    }

    public static void trackButtonClick(String page, String button, Map<String, String> properties) {
        Log.d("AnalyticsTracker", page + " click " + button + " " + properties);
    }
}
