// Stand-in for the video platform SDK's com.youku.playerservice.DefaultRequest (small and real): asks the replacement
// video-info service through com.youku.cloud.base.VideoInfoRequest and hands the parsed VideoInfo on (main thread).
package com.youku.playerservice;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.youku.cloud.base.VideoInfoRequest;
import com.youku.cloud.utils.http.async.HttpResponseHandler;
import com.youku.playerservice.statistics.PlayTimeTracker;
import com.youku.playerservice.util.listener.ResultListener;
import com.youku.upsplayer.module.VideoInfo;

import java.util.List;
import java.util.Map;

public class DefaultRequest implements RequestTask {
    private boolean cancelled;

    public DefaultRequest(Context context, UpsRequest config, PlayTimeTracker tracker) {
    }

    @Override
    public void request(PlayerParams params, final ResultListener<VideoInfo> listener) {
        String password = params.getExtras().getString("password", "");
        VideoInfoRequest.request(params.videoId, password, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, List<String>> headers, String body) {
                if (cancelled) return;
                VideoInfo info;
                try {
                    info = JSON.parseObject(body, VideoInfo.class);
                } catch (RuntimeException e) {
                    info = null;
                }
                if (info == null) {
                    listener.onFailure(statusCode, "bad video info");
                } else {
                    listener.onSuccess(info);
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, List<String>> headers, String body, Throwable error) {
                if (!cancelled) listener.onFailure(statusCode, error != null ? error.getMessage() : body);
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
