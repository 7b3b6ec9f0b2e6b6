// Stand-in for the video platform SDK's com.youku.playerservice.statistics.report.StatisticsReporter (the vendor's analytics/monitor upload, not served): logs what would be sent; every switch is off.
package com.youku.playerservice.statistics.report;

import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.youku.player.log.PlayerLogger;

import java.util.Map;

public class StatisticsReporter {
    public static boolean isSwitchOn(String module, String point) {
        return false;
    }

    public static void commitImpairment(MotuMediaInfo dimension, ImpairmentStatisticsInfo info) {
        PlayerLogger.debug("StatisticsReporter", "impairment " + dimension.toMap() + " " + info.toMap());
    }

    public static void report(Map<String, String> params, Map<String, Double> numberParams) {
        PlayerLogger.debug("StatisticsReporter", "heartbeat " + params + " " + numberParams);
    }
}
