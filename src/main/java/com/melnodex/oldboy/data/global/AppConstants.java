package com.melnodex.oldboy.data.global;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * App-wide constants and the audio buffer sizes the player sets per stream.
 */
public class AppConstants {

    /** Kind of item a log, share or praise is about: 1 post, 2 video, 3 picture, 4 comment. */
    @IntDef({1, 2, 3, 4})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {
    }

    /** Bytes downloaded before audio playback starts, pauses for buffering, resumes. */
    public static int BUFFER_START_LEN;
    public static int BUFFER_PAUSE_LEN;
    public static int BUFFER_RESUME_LEN;

    public static boolean RESTART_APP = false;

    /** -1 when no sleep timer may end the app. */
    public static int SLEEP_MODE = 0;

    public static class TipMessages {
        public static final String TIP_SEARCH_NONETWORK = "网络不可用，请检查网络设置";
        public static final String TIP_SEARCH_TIP = "请输入搜索内容";
        public static final String TIP_CANCEL_SLEEP_BEFORE = "将在";
        public static final String TIP_CANCEL_SLEEP_END = "分钟后停止播放";
        public static final String TIP_NO_SDCARD_PLAY = "没有存储卡，无法播放";
        public static final String TIP_NO_SPACE = "存储空间不足，无法播放";
        public static final String TIP_PLAYING_NONE = "当前没有播放的歌曲";
    }
}
