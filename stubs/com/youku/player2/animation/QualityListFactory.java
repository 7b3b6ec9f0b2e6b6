// Helper of the video platform SDK's player2 (small and real): the qualities the video's streams offer, each once, in stream order.
package com.youku.player2.animation;

import com.youku.player2.data.QualityItem;
import com.youku.player2.data.VideoUrlInfo;
import com.youku.playerservice.data.StreamQuality;

import java.util.ArrayList;
import java.util.List;

public class QualityListFactory {

    public static List<QualityItem> createQualityList(VideoUrlInfo videoInfo) {
        List<QualityItem> items = new ArrayList<>();
        List<Integer> levels = new ArrayList<>();
        for (StreamQuality stream : videoInfo.getPlayerData().getBitStreams()) {
            if (!levels.contains(stream.level)) {
                levels.add(stream.level);
                items.add(new QualityItem(stream.level));
            }
        }
        return items;
    }
}
