// Stand-in for the video platform SDK's com.youku.playerservice.RequestTask (small and real): one video-info request of the player.
package com.youku.playerservice;

import com.youku.playerservice.util.listener.ResultListener;
import com.youku.upsplayer.module.VideoInfo;

public interface RequestTask {
    void request(PlayerParams params, ResultListener<VideoInfo> listener);

    void cancel();
}
