// Stand-in for the video platform SDK's com.youku.cloud.player.controls.ImageDownloadCallback (small
// and real): the answer to the pause ad's click URL; it only logs the outcome.
package com.youku.cloud.player.controls;

import com.youku.cloud.utils.LogUtil;
import com.youku.cloud.utils.http.async.HttpResponseHandler;

import java.util.List;
import java.util.Map;

class ImageDownloadCallback extends HttpResponseHandler {
    ImageDownloadCallback(AdPauseView view) {
    }

    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headers, String content) {
        LogUtil.debug("ImageDownloadCallback", "pause ad click -> " + statusCode);
    }

    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headers, String content, Throwable error) {
        LogUtil.debug("ImageDownloadCallback", "pause ad click failed: " + statusCode);
    }
}
