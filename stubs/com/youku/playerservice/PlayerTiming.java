// Stand-in for the video platform SDK's com.youku.playerservice.PlayerTiming (small and real): named start-up time marks, logged.
package com.youku.playerservice;

import android.os.SystemClock;

import com.youku.player.log.PlayerLogger;

class PlayerTiming {
    private static long start = SystemClock.elapsedRealtime();

    static void reset() {
        start = SystemClock.elapsedRealtime();
    }

    static void mark(String name) {
        PlayerLogger.debug("PlayerTiming", name + ":" + (SystemClock.elapsedRealtime() - start));
    }
}
