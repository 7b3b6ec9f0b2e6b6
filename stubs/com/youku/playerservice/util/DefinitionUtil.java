// Stand-in for the video platform SDK's com.youku.playerservice.util.DefinitionUtil (small and real): definition labels of stream types.
package com.youku.playerservice.util;

import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.data.RankedItem;

import java.util.ArrayList;
import java.util.List;

public class DefinitionUtil {
    private static final int[] TYPES = {5, 2, 1, 0, 4, 99};
    private static final String[] LABELS = {"3gphd", "flvhd", "mp4hd", "mp4hd2", "mp4hd3", "dolby"};

    // the label of a stream type, null for a type without one
    public static String toStreamType(int type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) return LABELS[i];
        }
        return null;
    }

    // the labels of the streams the video offers, in rank order
    public static List<String> listDefinitions(PlaybackInfo info) {
        List<String> labels = new ArrayList<>();
        for (RankedItem item : StreamRankUtil.rankStreams(info)) {
            labels.add(item.getLabel());
        }
        return labels;
    }
}
