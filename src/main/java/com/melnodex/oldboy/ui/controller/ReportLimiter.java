/*
 * Allows one report per key and id every twelve hours, recording the time in ShareLogger whenever
 * it allows one.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.base.utils.ShareLogger;

public class ReportLimiter {

    private static final String PREF_PREFIX = "PREF_REPORT_ILLEGAL_";

    public static boolean shouldReport( @android.support.annotation.NonNull String prefKey, int id, int type) {
        String key = PREF_PREFIX+prefKey+"_"+id;
        long nowTime = System.currentTimeMillis();
        long prefTime = ShareLogger.getLong(key, 0L);
        // 12*3600*1000 is 43,200,000 ms; a missing stamp reads as 0, so the first call returns
        // true.
        if (nowTime-prefTime>12*3600*1000) {
            ShareLogger.putLong(key,nowTime);
            return true;
        }
        return false;
    }
}
