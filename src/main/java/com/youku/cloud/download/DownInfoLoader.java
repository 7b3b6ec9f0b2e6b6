/*
 * Looks up a video's download metadata with a check request followed by an info request, and finds
 * saved download records by video id in the object cache.
 */
package com.youku.cloud.download;

import com.youku.cloud.base.VideoCheckRequest;
import com.youku.cloud.base.VideoInfoRequest;
import com.youku.cloud.base.VideoRequestParams;
import com.youku.cloud.utils.ContextHolder;
import com.youku.download.InnerDownInfo;
import com.youku.download.ObjectCache;

import java.util.List;

public class DownInfoLoader {

    /**
     * Only the check request is sent here; VideoCheckCallback is handed this loader, the params
     * and the caller's callback.
     */
    public void fetchVideoInfo(final VideoRequestParams param, final VideoInfoCallback callback) {
        new VideoCheckRequest().request(param.vid, param.password, new VideoCheckCallback(this, callback, param));
    }

    final void loadVideoInfo(VideoRequestParams param, VideoInfoCallback callback) {
        VideoInfoRequest.request(param.vid, param.password, new VideoInfoRequestCallback(this, callback));
    }

    /**
     * Scans the list cached under "downinfo" in order and returns the first record whose vid
     * equals the argument, or null when nothing is cached or nothing matches.
     */
    public static InnerDownInfo findDownInfo(String vid) {
        Object listInfo =
                ObjectCache.read("downinfo", ContextHolder.getContext());

        if (listInfo != null) {
            for (InnerDownInfo info : (List<InnerDownInfo>) listInfo) {
                if (info.getVid().equals(vid)) {
                    return info;
                }
            }
        }
        return null;
    }
}
