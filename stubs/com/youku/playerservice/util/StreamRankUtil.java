// Stand-in for the video platform SDK's com.youku.playerservice.util.StreamRankUtil (small and real): the video's streams
// as (label, rank = stream type, weight = quality weight) items, one per stream type, sorted.
package com.youku.playerservice.util;

import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.data.QualityLevel;
import com.youku.playerservice.data.RankedItem;
import com.youku.playerservice.data.StreamQuality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StreamRankUtil {
    public static List<RankedItem> rankStreams(PlaybackInfo info) {
        List<RankedItem> items = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        if (info == null || info.getBitStreams() == null) return items;
        for (StreamQuality stream : info.getBitStreams()) {
            int type = stream.getStreamType();
            String label = DefinitionUtil.toStreamType(type);
            if (label != null && !seen.contains(label)) {
                seen.add(label);
                items.add(new RankedItem(label, type, QualityLevel.of(type).rank));
            }
        }
        Collections.sort(items);
        return items;
    }
}
