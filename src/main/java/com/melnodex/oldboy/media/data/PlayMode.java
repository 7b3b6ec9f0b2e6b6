package com.melnodex.oldboy.media.data;

/**
 * 播放模式：列表循环、单曲循环、随机。
 */
public enum PlayMode {
    CIRCLE,
    SINGLE,
    RANDOM
}
