/*
 * The host's analytics service that the news library calls into. The host passes an implementation
 * through DuoNewsLibConfig.Builder.setAnalyticsProxy, and Analytics2 forwards page and event
 * tracking to it.
 */
package com.melnodex.duonewslib.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's analytics service, set in the library's config.
 */
public interface AnalyticsProxy {

    void init(Context ctx);

    void initSdks(Context ctx, List<String> mtas, int priority, String appkey_md5);

    void onResume(Context ctx);

    void onPause(Context ctx);

    void onKillProcess(Context ctx);

    String getConfigParam(Context ctx, String key);

    void setDebugMode(boolean enabled);

    void setCatchUncaughtExceptions(boolean enabled);

    void trackEvent(String eventId);

    void trackEvent(Context ctx, String eventId);

    void trackEvent(Context ctx, String eventId, String label);

    /**
     * Analytics2 passes a fresh HashMap here, so the implementation may keep or change it without
     * touching the caller's map.
     */
    void trackEvent(Context ctx, String eventId, HashMap<String, String> values);

    void trackEventValue(Context ctx, String eventId, Map<String, String> m, int duration);

    void trackPage(String pageName);

    void trackPage(Context ctx, String pageName);

    void flush();
}
