// Stand-in for the player SDK's projection stream request com.youku.player2.plugin.dlna.PlayRequester (its UPS
// request is not served): asks the video-info service for the video (its id is the params' title, as DlnaPlugin2
// sends it) and answers with the parsed streams.
package com.youku.player2.plugin.dlna;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.youku.cloud.base.VideoInfoRequest;
import com.youku.cloud.utils.http.async.HttpResponseHandler;
import com.youku.player2.data.VideoUrlInfo;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.upsplayer.module.VideoInfo;

import java.util.List;
import java.util.List;
import java.util.Map;

class PlayRequester {
    private final Context context;

    PlayRequester(Context context, PlayerParams playing, Object listener) {
        this.context = context;
    }

    void send(final PlayerParams params, final PlayRequestCallback callback) {
        VideoInfoRequest.request(params.getTitle(), null, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, List<String>> headers, String body) {
                PlaybackInfo data = new PlaybackInfo(params);
                data.setVideoInfo(context, JSON.parseObject(body, VideoInfo.class));
                callback.onSuccess(new VideoUrlInfo(data));
            }

            @Override
            public void onFailure(int statusCode, Map<String, List<String>> headers, String body, Throwable error) {
                callback.onFailure();
            }
        });
    }
}
