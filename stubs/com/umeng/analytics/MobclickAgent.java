// Stand-in for Umeng's analytics SDK entry point com.umeng.analytics.MobclickAgent (not served by
// any registry): keeps the events the app reports in memory, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** The most recent events, oldest first; older ones are dropped past this many. */
    private static final int MAX_EVENTS = 500;

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    /** One reported event: its id and either a label or key/values (null when not given). */
    public static class Event {
        public final String id;
        public final String label;
        public final Map<String, String> values;

        Event(String id, String label, Map<String, String> values) {
            this.id = id;
            this.label = label;
            this.values = values;
        }
    }

    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channel) {
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig umAnalyticsConfig) {
    }

    public static void onEvent(Context context, String eventId) {
        record(new Event(eventId, null, null));
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(new Event(eventId, label, null));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record(new Event(eventId, null, map));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        record(new Event(eventId, String.valueOf(du), map));
    }

    public static void reportError(Context context, String error) {
        record(new Event("error", error, null));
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

    private static void record(Event event) {
        synchronized (events) {
            events.add(event);
            if (events.size() > MAX_EVENTS) {
                events.remove(0);
            }
        }
    }
}
