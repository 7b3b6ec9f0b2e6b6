/*
 * Models one dance entry: its audio, title, video count and playback state, plus an index letter
 * derived from its pinyin, which is A–Z or '#'. playStatus and progress are plain mutable state,
 * updated through setStatePause and setProgress.
 */
package com.melnodex.oldboy.data.bean;

import com.melnodex.oldboy.data.CommonBean;

/**
 * 包含舞蹈相关的属性
 */
public class DanceBean {

    public static final int STATE_PREPARING = 0;    // 正在准备
    public static final int STATE_PLAYING = 1;      // 正在播放
    public static final int STATE_PAUSE = 2;        // 暂停态
    public static final int STATE_ERROR = 3;        // 出现错误

    private int id;                                 // ID
    private CommonBean hotAudio;                // 音频对象
    private String title;                           // 标题
    private int videoCnt;                           // 视频的个数
    private String pinyin;                          // 拼音
    private char firstChar;                         // 拼音第一个字符，A-Z或者#
    private int playStatus = DanceBean.STATE_PREPARING; // 播放状态
    private long progress;                          // 播放进度

    /**
     * Reads the duration straight from hotAudio, so setHotAudio must be called first. A null
     * hotAudio throws NullPointerException.
     */
    public long getDuration() {
        return hotAudio.mDuration;
    }

    public char getFirstChar() {
        return firstChar;
    }

    public CommonBean getHotAudio() {
        return hotAudio;
    }

    public int getId() {
        return id;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public long getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public int getVideoCnt() {
        return videoCnt;
    }

    public void setHotAudio(CommonBean hotAudio) {
        this.hotAudio = hotAudio;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
        // pinyin must be non-null and at least one character long, or substring throws. Examples:
        // "zhuanquan" gives 'Z', "abc" gives 'A', and "3ge" or a Chinese first character gives
        // '#'.
        String firstString = pinyin.substring(0, 1);
        if (firstString.matches("[A-Za-z]")) {
            this.firstChar = firstString.toUpperCase().charAt(0);
        } else {
            this.firstChar = '#';
        }
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * Stores whatever status it is given, normally one of the STATE_ constants. No order of
     * transitions is checked.
     */
    public void setStatePause(int status) {
        this.playStatus = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoCnt(int videoCnt) {
        this.videoCnt = videoCnt;
    }
}
