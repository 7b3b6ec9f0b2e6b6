// Stand-in for the video platform SDK's com.youku.playerservice.statistics.HeartBeatFormatter (small and real): one "key = value" line per entry.
package com.youku.playerservice.statistics;

import java.util.Map;

public class HeartBeatFormatter {
    public static String format(Map<Object, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> e : map.entrySet()) {
            sb.append(e.getKey()).append(" = ").append(e.getValue()).append('\n');
        }
        return sb.toString();
    }
}
