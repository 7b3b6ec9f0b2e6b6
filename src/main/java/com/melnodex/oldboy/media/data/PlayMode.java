/*
 * Only one constant, so every play mode value is list looping.
 */
package com.melnodex.oldboy.media.data;

/**
 * 播放模式：列表循环。
 */
public enum PlayMode {
    CIRCLE
}
