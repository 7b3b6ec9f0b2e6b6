// Stand-in for the video platform SDK's com.youku.cloud.base.VideoInfoRequest: the platform's
// video-info service, which can't be had here. It answers every request with a failure.
package com.youku.cloud.base;

import com.youku.cloud.utils.http.async.HttpResponseHandler;

public class VideoInfoRequest {
    public static void request(String vid, String password, HttpResponseHandler handler) {
        handler.onFailure(0, null, null, new IllegalStateException("video info service unavailable"));
    }
}
