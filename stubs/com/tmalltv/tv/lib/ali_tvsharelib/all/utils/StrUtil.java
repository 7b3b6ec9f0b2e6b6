// Stand-in for the TV-share library's com.tmalltv...utils.StrUtil (not served; small and real).
package com.tmalltv.tv.lib.ali_tvsharelib.all.utils;

public class StrUtil {
    public static boolean isValidStr(String s) {
        return s != null && s.length() > 0;
    }
}
