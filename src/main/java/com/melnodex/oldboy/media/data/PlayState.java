/*
 * Lists the states a media player can report, from showing an ad and preparing through playing to
 * completion or error.
 */
package com.melnodex.oldboy.media.data;

public enum PlayState {
    ADSHOW, // 正在播放广告
    STOPPED, // 播放已停止
    PAUSED, // 播放已暂停
    PLAYING, // 正在播放
    BUFFERING,
    PREPAREING,
    PREPARED,
    TRACKEND,
    SEEKING,
    DLOADCOMPELETE,
    ERROR, // 播放过程中出现错误
    COMPLETED
}
