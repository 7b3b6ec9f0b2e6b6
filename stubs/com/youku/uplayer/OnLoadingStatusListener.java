// Stand-in for the video platform SDK's com.youku.uplayer.OnLoadingStatusListener (small and real): buffering start/end of the engine.
package com.youku.uplayer;

public interface OnLoadingStatusListener {
    void onStartLoading();

    void onEndLoading(Object extra);
}
