// Stand-in for the video platform SDK's com.youku.playerservice.PlayVideoCallback (small and real): last link of the play
// chain; runs the video-info request, builds the PlaybackInfo and hands it to the controller, or reports the failure as an error (extra = status code).
package com.youku.playerservice;

import android.media.MediaPlayer;

import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.util.listener.ResultListener;
import com.youku.upsplayer.module.VideoInfo;

class PlayVideoCallback implements Callback<PlayerParams> {
    private final PlayerController player;
    private final RequestTask task;
    private final PlayerParams params;

    PlayVideoCallback(PlayerController player, RequestTask task, PlayerParams params) {
        this.player = player;
        this.task = task;
        this.params = params;
    }

    @Override
    public void intercept(DeferredAction<PlayerParams> chain) {
        task.request(params, new ResultListener<VideoInfo>() {
            @Override
            public void onSuccess(VideoInfo result) {
                PlaybackInfo data = new PlaybackInfo(params);
                data.setVideoInfo(player.getContext(), result);
                player.onVideoInfoReady(data);
            }

            @Override
            public void onFailure(int code, String message) {
                player.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, code);
            }
        });
    }
}
