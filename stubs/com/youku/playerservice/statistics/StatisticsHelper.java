// Stand-in for the video platform SDK's com.youku.playerservice.statistics.StatisticsHelper (vendor analytics, not served): nothing is kept between plays, so reset has nothing to clear.
package com.youku.playerservice.statistics;

public class StatisticsHelper {
    public static void reset() {
    }
}
