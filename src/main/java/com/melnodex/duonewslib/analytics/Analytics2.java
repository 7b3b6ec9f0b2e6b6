/*
 * Forwards the news library's page and event tracking to the AnalyticsProxy in DuoNewsLib's
 * config, skipping each call while that proxy is null.
 */
package com.melnodex.duonewslib.analytics;

import android.content.Context;

import com.melnodex.duonewslib.DuoNewsLib;

import java.util.HashMap;
import java.util.Map;

/**
 * The library's analytics calls, forwarded to the host's AnalyticsProxy; nothing is sent without
 * one.
 */
public class Analytics2 {

    private Analytics2() {
    }

    /**
     * Looked up on each call rather than kept, so the proxy from a later init is used at once.
     */
    private static AnalyticsProxy proxy() {
        return DuoNewsLib.getInstance().getAnalyticsProxy();
    }

    public static void onPageStart(String page) {
        if (proxy() != null) {
            proxy().trackPage(page);
        }
    }

    public static void onPageEnd(String page) {
        if (proxy() != null) {
            proxy().trackEvent(page);
        }
    }

    public static void trackEvent(Context context, String eventId, String label) {
        if (proxy() != null) {
            proxy().trackEvent(context, eventId, label);
        }
    }

    public static void trackEvent(Context context, String eventId, Map<String, String> values) {
        if (proxy() != null) {
            // The proxy takes a HashMap, so any Map is copied into one.
            proxy().trackEvent(context, eventId, new HashMap<>(values));
        }
    }
}
