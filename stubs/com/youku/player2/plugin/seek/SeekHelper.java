// Helper of the video platform SDK's player2 (small and real): the video's cut points, read from the video info the base player answers with.
package com.youku.player2.plugin.seek;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Response;
import com.youku.player2.data.VideoUrlInfo;
import com.youku.upsplayer.module.Point;

public class SeekHelper {

    private static VideoUrlInfo videoUrlInfo(EventBus eventBus) {
        Response response = eventBus.request(new Event("kubus://player/request/getyouku_video_info"));
        return response != null && response.body instanceof VideoUrlInfo ? (VideoUrlInfo) response.body : null;
    }

    public static int getCutPointCount(EventBus eventBus) {
        VideoUrlInfo info = videoUrlInfo(eventBus);
        return info == null ? 0 : info.getCutPoints().size();
    }

    /** True when the position (ms) is within one second of a cut point. */
    public static boolean isCutPoint(EventBus eventBus, int position) {
        VideoUrlInfo info = videoUrlInfo(eventBus);
        if (info != null) {
            for (Point point : info.getCutPoints()) {
                if (Math.abs(point.start - position) < 1000) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The length (ms) of the part the position is in: from the last cut point at or before it to the
     * next one or the end. Without cut points, or when not at one, the whole video.
     */
    public static int getDurationFor(EventBus eventBus, int position, boolean atCutPoint) {
        VideoUrlInfo info = videoUrlInfo(eventBus);
        if (info == null) {
            return 0;
        }
        int start = 0;
        int end = info.getPlayerData().getDurationMs();
        if (atCutPoint) {
            for (Point point : info.getCutPoints()) {
                if (point.start <= position && point.start > start) {
                    start = point.start;
                } else if (point.start > position && point.start < end) {
                    end = point.start;
                }
            }
        }
        return end - start;
    }
}
