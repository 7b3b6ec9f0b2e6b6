// Stand-in for the video platform SDK's com.youku.playerservice.PlayEventListener (small and real): player events, every one optional.
package com.youku.playerservice;

import android.media.MediaPlayer;

import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.session.PlaySession;
import com.youku.uplayer.AssSubtitle;
import com.youku.uplayer.OnLoadingStatusListener;

public interface PlayEventListener extends OnLoadingStatusListener {
    default void clearListeners() {}
    default void onBufferingUpdate(MediaPlayer mp, int percent) {}
    default void onCombineError(int errorCode) {}
    default void onCombineProgress(int percent) {}
    default void onCombineVideoFinish() {}
    default void onCompletion(MediaPlayer mp) {}
    default void onCountUpdate(int count) {}
    default void onCurrentPositionUpdate(int currentPosition, int duration) {}
    default boolean onEndPlayAD(int i) { return false; }
    default boolean onEndPlayMidAD(int i) { return false; }
    default boolean onEndPlayPostAD(int i) { return false; }
    default boolean onError(MediaPlayer mp, int what, int extra) { return false; }
    default void onError(MediaPlayer mp, int category, int arg2, int error, Object extra) {}
    default void onLoadingMidADStart() {}
    default void onNoTrackEndLoading() {}
    default void onNoTrackStartLoading() {}
    default void onNotifyChangeVideoQuality() {}
    default void onPlayerIdle() {}
    default void onPlayerInfoChanged(int type, int value, int extra) {}
    default void onPlayerPause() {}
    default void onPlayerRefresh() {}
    default void onPlayerResume() {}
    default void onPlayerSeekDone() {}
    default void onPrepared(MediaPlayer mp) {}
    default void onPreparing() {}
    default void onPreviewChange(Object preview) {}
    default void onPreviewEnd() {}
    default void onQualityChangeSuccess() {}
    default void onQualitySmoothChangeFail() {}
    default void onRealVideoCompletion() {}
    default void onRealVideoStart() {}
    default void onReplay() {}
    default void onScreenShotError(int errorCode) {}
    default void onScreenShotFinished() {}
    default void onScreenShotProgress(int percent) {}
    default void onSeekComplete(MediaPlayer mp) {}
    default void onSeekingStart() {}
    default void onSpeedUpdate(int speed) {}
    default void onStartLoading() {}
    default void onEndLoading(Object extra) {}
    default boolean onStartPlayAD(int i) { return false; }
    default boolean onStartPlayMidAD(int i) { return false; }
    default boolean onStartPlayPostAD(int i) { return false; }
    default void onSubtitleUpdate(AssSubtitle subtitle) {}
    default void onTimeOut() {}
    default void onVideoInfoReady(PlaybackInfo videoData) {}
    default void onVideoInfoRequest(PlayerParams params) {}
    default void onVideoSizeChanged(MediaPlayer mp, int width, int height) {}
    default void onVideoSliceEnd(int percent, int time) {}
    default void onVideoSliceStart(int percent, int time) {}
    default void onVideoSwitched(PlaySession session) {}
}
