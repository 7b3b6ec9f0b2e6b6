// Stand-in for the video platform SDK's com.youku.cloud.player.controls.AdClickCallback (small and
// real): the answer to the pre-roll ad's click URL; it only logs the outcome.
package com.youku.cloud.player.controls;

import com.youku.cloud.module.AdConfig;
import com.youku.cloud.utils.LogUtil;
import com.youku.cloud.utils.http.async.HttpResponseHandler;

import java.util.List;
import java.util.Map;

class AdClickCallback extends HttpResponseHandler {
    private final AdConfig ad;

    AdClickCallback(AdPreView view, AdConfig ad) {
        this.ad = ad;
    }

    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headers, String content) {
        LogUtil.debug("AdClickCallback", "ad click " + ad.CU + " -> " + statusCode);
    }

    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headers, String content, Throwable error) {
        LogUtil.debug("AdClickCallback", "ad click " + ad.CU + " failed: " + statusCode);
    }
}
