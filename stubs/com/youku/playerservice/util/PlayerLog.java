// Stand-in for the video platform SDK's com.youku.playerservice.util.PlayerLog (small and real): written over com.youku.player.log.PlayerLogger.
package com.youku.playerservice.util;

import com.youku.player.log.PlayerLogger;

public class PlayerLog {
    public static void log(String msg) {
        PlayerLogger.debug("PlayerLog", msg);
    }

    public static void debug(String msg) {
        PlayerLogger.debug("PlayerLog", msg);
    }

    public static void d(String msg) {
        PlayerLogger.debug("PlayerLog", msg);
    }
}
