// Stand-in for the video platform SDK's com.youku.playerservice.statistics.StatisticsUtil (small and real): helpers for the statistics reports.
package com.youku.playerservice.statistics;

import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;

import java.util.Map;

public class StatisticsUtil {
    // quality -1 is the "auto" choice
    public static boolean isAuto(PlayerParams params) {
        return params != null && params.getQuality() == -1;
    }

    public static String getDecodingType(PlaybackInfo playbackInfo) {
        return playbackInfo != null && playbackInfo.getPlayerConfig() != null
                && playbackInfo.getPlayerConfig().isHardwareDecode() ? "1" : "0";
    }

    public static void logStatistics(String tag, String name, Map<String, String> dimensions, Map<String, Double> values) {
        PlayerLogger.debug(tag, name + " " + dimensions + " " + values);
    }
}
