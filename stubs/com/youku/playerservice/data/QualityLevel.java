// Stand-in for the video platform SDK's com.youku.playerservice.data.QualityLevel (small and real): a
// quality code with its weight (PlaybackInfo defines the levels: 5 -> 1, 2 -> 2, 1 -> 4, 0 -> 8, 4 -> 16,
// 99 -> 32); the weight serves as rank and as relative bitrate.
package com.youku.playerservice.data;

import java.util.HashMap;
import java.util.Map;

public class QualityLevel {
    private static final Map<Integer, QualityLevel> LEVELS = new HashMap<>();
    private static final QualityLevel NONE = new QualityLevel(Integer.MIN_VALUE, 0);

    public final int type;
    public final int rank;
    public final int bitrate;

    public QualityLevel(int type, int rank) {
        this.type = type;
        this.rank = rank;
        this.bitrate = rank;
        LEVELS.put(type, this);
    }

    public static QualityLevel of(int type) {
        QualityLevel level = LEVELS.get(type);
        return level == null ? NONE : level;
    }

    public static QualityLevel forLevel(int level) {
        return of(level);
    }
}
