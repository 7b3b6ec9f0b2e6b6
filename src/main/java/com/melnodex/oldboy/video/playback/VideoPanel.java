/*
 * Contract for a video control panel attached to a VideoPlayer. It receives the duration,
 * playlist, play state, buffer and progress updates. It switches between cast and local control,
 * runs ads through playAdThenContinue with a BiCallback, and reports whether an ad is playing,
 * whether casting is active and whether the user paused playback.
 */
package com.melnodex.oldboy.video.playback;

import android.view.View;

import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.media.data.PlayState;

import lib.base.func.callback.BiCallback;

public interface VideoPanel {
    View getView();

    /**
     * 设置播放时长
     *
     * @param duration
     */
    void setDuration(int duration);

    /**
     * 设置播放列表
     */
    void onPlaylistLoaded(CommonBeanList listInfo);

    void onPlayStateChanged(PlayState state);

    void setPlayer(VideoPlayer player);

    void setTitle(String title);

    void hideCastController(boolean update);

    void showCastController(boolean cast, int length);

    void playAdThenContinue(boolean immediate, BiCallback<Object> cb, int length);

    int getProgress();

    void setBufferProgress(final int progress);

    void onVideoReset();

    void onProgressUpdate(final int progress);

    VideoPlayer getPlayer();

    void onControllerEvent();

    void closeAdActivities();

    boolean isCasting();

    void updateDownloadButton();

    void onIdle();

    void saveProgress();

    void pauseAds();

    void updatePlayPauseIcon();

    void onPlaybackResumed();

    boolean isAdPlaying();

    void onDestroy();
    
    void setVisible(boolean isShown);

    // 用户点了暂停（返回页面时不自动续播）
    boolean isPausedByUser();
}
