/*
 * Fixes once per process, in the static initializer, whether UPS v2 is on and whether compression
 * is configured. Marker files can override only the v2 switch; compression always comes from
 * config. On its first call, shouldCompress narrows compression by device memory and caches the
 * result, which isCompressConfigured then also reports.
 */
package com.youku.playerservice.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.youku.player.log.ConfigManager;
import com.youku.player.log.PlayerLogger;

import java.io.File;

public class UpsSwitch {

    private static boolean upsV2;
    static boolean fromFile = false;

    private static boolean compress;
    /**
     * -1 means not yet read; after the first shouldCompress call the field keeps the read value,
     * even 0, so the check never repeats.
     */
    private static long totalMemory = -1;

    static {
        // marker files on the sd card override the remote switch
        if (new File("/sdcard/upsv2").exists()) {
            upsV2 = true;
            fromFile = true;
        } else if (new File("/sdcard/upsv1").exists()) {
            upsV2 = false;
            fromFile = true;
        }
        if (!fromFile) {
            upsV2 = readSwitchFromOrange("ups_v2_switch");
        }
        compress = readCompressFromOrange("ups_v2_compress");
        PlayerLogger.debug("UpsSwitch", "set sUseUpsV2: " + upsV2);
    }

    public static boolean shouldCompress(Context context) {
        if (totalMemory < 0) {
            totalMemory = getTotalMemory(context);
            // Keeps compression only above 3500 million bytes: 4,000,000,000 gives 4000 and stays
            // on, 3,000,000,000 gives 3000 and turns it off, and a 0 result always turns it off.
            compress = compress && (totalMemory / 1000000 > 3500);
            PlayerLogger.debug("UpsSwitch", "getTotalMemory: " + totalMemory);
            PlayerLogger.debug("UpsSwitch", "compress: " + compress);
        }

        return compress;
    }

    /**
     * The context is unused; the value is fixed at class load.
     */
    public static boolean isUpsV2(Context context) {
        return upsV2;
    }

    public static boolean isCompressConfigured() {
        return compress;
    }

    private static boolean readSwitchFromOrange(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        boolean config = false;
        // Only a value that parses to exactly 1 enables the switch; a non-numeric value or any
        // exception leaves it false.
        try {
            int configured = Integer.parseInt(ConfigManager.getInstance().getConfig(s, "ups_v2_switch", "0"));
            config = configured == 1;
            PlayerLogger.debug("UpsSwitch", "orange config:" + configured);
        } catch (Exception e) {
            e.getMessage();
            PlayerLogger.error("UpsSwitch", "orange error");
        }
        return config;
    }

    private static boolean readCompressFromOrange(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        boolean config = false;
        try {
            int configured =Integer.parseInt(ConfigManager.getInstance().getConfig(s, "ups_v2_compress", "0"));
            config = configured == 1;
            PlayerLogger.debug("UpsSwitch", "ups v2 compress orange config:" + configured);
        } catch (Exception e) {
            e.getMessage();
            PlayerLogger.error("UpsSwitch", "ups v2 compress orange error");
        }
        return config;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(Context context) {
        // Returns 0 below API 16, or when the reported total is not positive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            long availableMegs = mi.totalMem;
            if (availableMegs > 0) {
                return availableMegs;
            }
        }
        return 0;
    }
}
