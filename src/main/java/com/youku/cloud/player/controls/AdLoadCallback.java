/*
 * Turns the HTTP response of a pause-ad request into an AdConfigList and reports each outcome
 * through AdReporter status codes, one for start, one for cancel, one for success and three for
 * different failures. A parsed result goes to the owning AdPausePlugin before the success status
 * is sent.
 */
package com.youku.cloud.player.controls;

import com.alibaba.fastjson.JSON;
import com.youku.cloud.base.AdReporter;
import com.youku.cloud.module.AdConfigList;
import com.youku.cloud.utils.ContextUtils;
import com.youku.cloud.utils.http.async.HttpResponseHandler;

import java.util.List;
import java.util.Map;

class AdLoadCallback extends HttpResponseHandler {

    final AdPausePlugin plugin;

    AdLoadCallback(AdPausePlugin plugin) {
        super();
        this.plugin = plugin;
    }

    @Override
    public void onCancel() {
        AdReporter.reportStatus(ContextUtils.getContext(), 2, 10, 204);
    }

    @Override
    public void onStart() {
        AdReporter.reportStatus(ContextUtils.getContext(), 1, 10, 100);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headers, String content) {
        AdConfigList vastAdInfo = null;
        // A parse exception is swallowed and leaves the value null, so it takes the same failure
        // path as a null result.
        try {
            vastAdInfo = JSON.parseObject(content, AdConfigList.class);
        } catch (Exception e) {
        }
        if (vastAdInfo != null) {
            plugin.handleAdInfo(vastAdInfo);
            AdReporter.reportStatus(ContextUtils.getContext(), 2, 10, 200);
        } else {
            // Code -1 marks the local deserialization failure, which onFailure maps to 202 instead
            // of an HTTP range.
            onFailure(-1, null, "json反序列化失败", new Throwable("json反序列化失败"));
        }
    }

    @Override
    public void onFailure(int code, Map<String, List<String>> headers, String content, Throwable error) {
        if (code == -1) {
            AdReporter.reportStatus(ContextUtils.getContext(), 2, 10, 202);
        } else if (code >= 400 && code < 500) {
            AdReporter.reportStatus(ContextUtils.getContext(), 2, 10, 205);
        } else {
            AdReporter.reportStatus(ContextUtils.getContext(), 2, 10, 201);
        }
    }
}
