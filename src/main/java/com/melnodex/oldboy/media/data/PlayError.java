package com.melnodex.oldboy.media.data;

/**
 * 播放错误的种类。
 */
public enum PlayError {
}
