// Stand-in for the video platform SDK's com.youku.playerservice.PlayStatsListener (small and real): playback statistics callbacks, every one optional.
package com.youku.playerservice;

public interface PlayStatsListener {
    default void onAd302Delay(int time) {}
    default void onAdConnectDelay(int time) {}
    default void onCdnSwitch() {}
    default void onCpuUsage(int cpuUsage) {}
    default void onDropVideoFrames(int droppedVideoFrames) {}
    default void onInfo(int what, int arg1, int arg2, Object obj, long startTime) {}
    default void onIsInitial(int isInitial) {}
    default void onReceivePlayByPreload(String url) {}
    default void onStartLoading(Object extra) {}
    default void onVideo302Delay(int time) {}
    default void onVideoConnectDelay(int connectDelay) {}
    default void onVideoCurrentIndexUpdate(int currentIndex) {}
    default void onVideoIndexUpdate(int firstTime, int lastTime) {}
    default void onVideoRealIpUpdate(int firstTime, int lastTime) {}
}
