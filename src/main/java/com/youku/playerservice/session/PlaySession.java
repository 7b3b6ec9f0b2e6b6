/*
 * Holds the details of one playback: the data source given at construction, plus a stream URL,
 * title, bitrate, definition, stream info and error code that are filled in later through setters.
 */
package com.youku.playerservice.session;

import com.youku.playerservice.data.PlaybackInfo;
import com.youku.upsplayer.info.UpsInfo;

public class PlaySession {

    private String streamUrl; // 播放地址
    private String title; // 视频标题
    private int bitrate = -1; // 当前播放清晰度，-1 代表未探测到
    private int definition; // 初始化播放清晰度
    /**
     * Set only by the constructor and read back through getDataSource.
     */
    private PlaybackInfo dataSource;
    private UpsInfo upsInfo;
    private int retryCount = 0;
    private int errorCode;

    public PlaySession(PlaybackInfo dataSource) {
        this.dataSource = dataSource;
    }

    public void setStreamUrl(String url) {
        streamUrl = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBitrate(int bitrate) {
        // Any value is accepted; -1 keeps the meaning "not yet detected" that the field starts
        // with.
        this.bitrate = bitrate;
    }

    public String getTitle() {
        return title;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getDefinition() {
        return this.definition;
    }

    public void setUpsInfo(UpsInfo upsInfo) {
        this.upsInfo = upsInfo;
    }
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public PlaybackInfo getDataSource() {
        return dataSource;
    }
}
