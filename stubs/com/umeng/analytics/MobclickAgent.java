// Stand-in for Umeng's analytics SDK entry point com.umeng.analytics.MobclickAgent (not served by
// any registry): sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Every method here has an empty body and does nothing, unlike Umeng's SDK, which records and
 * sends analytics.
 */
public class MobclickAgent {

    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channel) {
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig umAnalyticsConfig) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void setDebugMode(boolean debug) {
    }
}
