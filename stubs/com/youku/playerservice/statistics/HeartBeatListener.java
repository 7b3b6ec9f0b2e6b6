// Stand-in for the video platform SDK's com.youku.playerservice.statistics.HeartBeatListener (small and real): receives each heartbeat report.
package com.youku.playerservice.statistics;

import java.util.Map;

public interface HeartBeatListener {
    void onHeartBeat(Map<String, String> params, Map<String, Double> numberParams);
}
