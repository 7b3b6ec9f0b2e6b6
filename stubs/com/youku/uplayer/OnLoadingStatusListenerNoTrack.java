// Stand-in for the video platform SDK's com.youku.uplayer.OnLoadingStatusListenerNoTrack (small and real): buffering start/end without tracking data.
package com.youku.uplayer;

public interface OnLoadingStatusListenerNoTrack {
    void onStartLoading();

    void onEndLoading();
}
