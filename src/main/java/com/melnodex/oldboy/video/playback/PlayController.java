package com.melnodex.oldboy.video.playback;

import com.melnodex.oldboy.data.type.SourceType;

/**
 * Coordinates playlist playback with its panel. createPanel builds the VideoPanel for the given
 * VideoPlayer and source type. togglePlay switches between pause and play.
 */
public interface PlayController {

    /**
     * 创建播放控制实体
     *
     * @param type
     * @param player
     * @return
     */
    VideoPanel createPanel(VideoPlayer player, SourceType type);

    /**
     * 暂停、播放当前播放器
     */
    void togglePlay();

    /**
     * 播放播放列表指定位置的item
     *
     * @param position
     */
    void playAt(int position);

    /**
     * 设置当前播放进度
     */
    void setProgress(final int curPos);

    /**
     * 销毁
     */
    void release();

    /**
     * 是否正在播放
     *
     * @return
     */
    boolean isPlaying();

    /**
     * 暂停
     */
    void suspend();

    /**
     * 播放下一首
     */
    void playNext();

    // 开启广告
    void loadAD();

    //是否是全屏播放
    boolean isFullScreen();

    void next();

    void resume();
    void handleBack();

    // 当前视频是否可以投屏
    boolean supportsCast();
}
