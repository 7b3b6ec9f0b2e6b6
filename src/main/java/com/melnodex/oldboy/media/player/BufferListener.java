/*
 * Turns a buffering percent into one of two owner notices. Below 100 while neither playing nor
 * paused counts as an empty cache. Every other update, including 100, reports buffering.
 */
package com.melnodex.oldboy.media.player;

import com.melnodex.media.player.MediaPlayerBase;

/**
 * 缓冲进度：播放卡住等数据时通知缓冲为空，否则通知正在缓冲。
 */
class BufferListener implements MediaPlayerBase.PlayerBufferListener {
    final AudioPlayerImpl owner;

    BufferListener(AudioPlayerImpl player) {
        this.owner = player;
    }

    @Override
    public void onBufferingUpdate(MediaPlayerBase mp, int percent) {
        if (percent < 100 && !mp.isPlaying() && !mp.isPaused()) {
            owner.notifyCacheEmpty();
        } else {
            owner.notifyBuffering();
        }
    }
}
