// Stand-in for the video platform SDK's com.youku.cloud.player.controls.SkipAdCallback (small and
// real): the answer to the skip-ad request; it only logs the outcome.
package com.youku.cloud.player.controls;

import com.youku.cloud.utils.LogUtil;
import com.youku.cloud.utils.http.async.HttpResponseHandler;

import java.util.List;
import java.util.Map;

class SkipAdCallback extends HttpResponseHandler {
    SkipAdCallback(AdPreView view) {
    }

    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headers, String content) {
        LogUtil.debug("SkipAdCallback", "skip ad -> " + statusCode);
    }

    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headers, String content, Throwable error) {
        LogUtil.debug("SkipAdCallback", "skip ad failed: " + statusCode);
    }
}
