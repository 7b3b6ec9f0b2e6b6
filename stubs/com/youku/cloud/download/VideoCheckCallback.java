// Stand-in for the video platform SDK's com.youku.cloud.download.VideoCheckCallback (the SDK is not
// served): once the check passes, asks for the video info; a failed check ends with no info.
package com.youku.cloud.download;

import com.youku.cloud.base.VideoRequestParams;
import com.youku.cloud.utils.http.async.HttpResponseHandler;

import java.util.List;
import java.util.Map;

class VideoCheckCallback extends HttpResponseHandler {
    final DownInfoLoader loader;
    final VideoInfoCallback callback;
    final VideoRequestParams param;

    VideoCheckCallback(DownInfoLoader loader, VideoInfoCallback callback, VideoRequestParams param) {
        this.loader = loader;
        this.callback = callback;
        this.param = param;
    }

    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headers, String body) {
        loader.loadVideoInfo(param, callback);
    }

    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headers, String body, Throwable error) {
        callback.onResult(null);
    }
}
