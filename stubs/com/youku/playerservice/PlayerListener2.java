// Stand-in for the video platform SDK's com.youku.playerservice.PlayerListener2 (small and real): an event + statistics listener with lifecycle hooks, all optional.
package com.youku.playerservice;

import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.error.PlayError;

public abstract class PlayerListener2 implements PlayEventListener, PlayStatsListener {
    public void onRePlay() {}
    public void onReset() {}
    public void onRelease() {}
    public void onDetach() {}
    public void onDestroy() {}
    public void onStop() {}
    public void onVideoStart(PlaybackInfo playInfo) {}
    public void onCustomError(PlayError playError) {}
    public void onNewRequest(PlayerParams playParams) {}
    public void onPlayStateChange(int begin, int current, int duration) {}
}
