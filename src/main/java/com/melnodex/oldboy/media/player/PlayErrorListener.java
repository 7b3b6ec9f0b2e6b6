/*
 * Logs every error. While retryCount is 0 or 1 it replays the current item through play(null) and
 * counts the attempt. At 2 it reports failure through notifyPlayerCallback(false) and moves on
 * with next().
 */
package com.melnodex.oldboy.media.player;

import com.melnodex.media.player.MediaPlayerBase;
import com.melnodex.oldboy.log.DebugLog;

/**
 * 播放出错：重试两次，之后跳到下一首。
 */
class PlayErrorListener implements MediaPlayerBase.PlayerErrorListener {
    final AudioPlayerImpl owner;

    PlayErrorListener(AudioPlayerImpl player) {
        this.owner = player;
    }

    @Override
    public void onError(MediaPlayerBase mp, int what, int extra) {
        DebugLog.error("AudioPlayerImpl", "play error, what:" + what + " extra:" + extra);
        // play() goes through stop(), which clears retryCount, so the count is carried over
        int retries = owner.retryCount;
        if (retries < 2) {
            owner.play(null);
            owner.retryCount = retries + 1;
        } else {
            owner.notifyPlayerCallback(false);
            owner.next();
        }
    }
}
