// Stand-in for the TV-share library's com.tmalltv...utils.LogEx (not served), written over PlayerLogger.
package com.tmalltv.tv.lib.ali_tvsharelib.all.utils;

import com.youku.player.log.PlayerLogger;

public class LogEx {
    public static void i(String tag, String msg) {
        PlayerLogger.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        PlayerLogger.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        PlayerLogger.error(tag, msg);
    }

    public static String tag(Object obj) {
        return obj.getClass().getSimpleName();
    }
}
