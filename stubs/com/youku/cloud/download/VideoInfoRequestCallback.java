// Stand-in for the video platform SDK's com.youku.cloud.download.VideoInfoRequestCallback (the SDK
// is not served): parses the video-info answer for the callback, null on failure.
package com.youku.cloud.download;

import com.alibaba.fastjson.JSON;
import com.youku.cloud.utils.http.async.HttpResponseHandler;
import com.youku.upsplayer.module.VideoInfo;

import java.util.List;
import java.util.Map;

class VideoInfoRequestCallback extends HttpResponseHandler {
    final DownInfoLoader loader;
    final VideoInfoCallback callback;

    VideoInfoRequestCallback(DownInfoLoader loader, VideoInfoCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headers, String body) {
        callback.onResult(JSON.parseObject(body, VideoInfo.class));
    }

    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headers, String body, Throwable error) {
        callback.onResult(null);
    }
}
