package com.melnodex.ui.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Debounce by key: an action is allowed when the last allowed one of the same key lies at least the
 * interval back. Refused calls do not move the time on.
 */
public class ClickThrottle {

    private static final long DEFAULT_INTERVAL = 500;

    private static final Map<String, Long> lastTimes = new HashMap<>();

    public static boolean canClick(String key) {
        return canClick(key, DEFAULT_INTERVAL);
    }

    public static synchronized boolean canClick(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.get(key);
        if (last != null && now - last < intervalMs) {
            return false;
        }
        lastTimes.put(key, now);
        return true;
    }
}
