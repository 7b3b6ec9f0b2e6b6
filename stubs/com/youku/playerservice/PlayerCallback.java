// Stand-in for the video platform SDK's com.youku.playerservice.PlayerCallback (small and real): player-side notifications a host posts on.
package com.youku.playerservice;

import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.session.PlaySession;

public interface PlayerCallback {
    void postChangeQuality(int qualityMode, int oldQuality, int newQuality);
    void postLoadingEnd();
    void postLoadingStart();
    void postNewRequest(PlayerParams params);
    void postPlayHeartSixtyInterval();
    void postPlayHeartTwentyInterval();
    void postPlayerDestroy();
    void postPlayerPause();
    void postPlayerRelease();
    void postPlayerReplay();
    void postPlayerSeekTo();
    void postPlayerStart();
    void postVideoInfoFailed(PlaySession session);
    void postVideoInfoSuccess(PlaybackInfo videoInfo);
}
