/*
 * Completes track setup once the player is prepared: it reports the state, settles the duration it
 * shares with AudioPlayerImpl, applies any pending seek and starts the progress timer.
 */
package com.melnodex.oldboy.media.player;

import com.melnodex.media.player.MediaPlayerBase;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.ui.utils.MediaNotificationController;

/**
 * 对MediaPlayer准备完成的监听
 */
class PreparedListener implements MediaPlayerBase.PlayerPreparedListener {
    final AudioPlayerImpl owner;

    PreparedListener(AudioPlayerImpl player) {
        super();
        this.owner = player;
    }

    @Override
    public void onPrepared(MediaPlayerBase mp) {
        owner.notifyPlayingState(true);

        if (owner.player == null) {
            return;
        }

        // The player's duration replaces the bean's only when the two differ by at most 120000 or
        // the bean had none; for example, bean 300000 and player 350000 gives 350000, while player
        // 500000 keeps 300000.
        if (owner.player.getDuration() - owner.duration <= 120000 && owner.duration - owner.player.getDuration() <= 120000 || owner.duration == 0) {
            owner.duration = owner.player.getDuration();

        }

        DebugLog.error("AudioPlayerImpl", "播放器发送音频总时间: " + owner.duration);

        owner.notifyDuration(owner.duration);


        if (owner.seekPosition != 0) {
            owner.seek(owner.seekPosition);
        }
        owner.startProgressTimer();
        MediaNotificationController.getInstance().updateNotification();
    }
}
