/*
 * Handles the end of a seek for BaseMediaPlayer. It ignores the event outside playback states and
 * notifies the player's seek listener. It then either settles into a pause requested during the
 * seek, or resumes playback and applies any seek queued meanwhile.
 */
package com.youku.playerservice.player;

import android.media.MediaPlayer;

import com.youku.playerservice.util.PlayerLog;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    final BaseMediaPlayer player;

    SeekCompleteListener(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (!player.isInPlaybackState()) {
            PlayerLog.d("onSeekComplete mCurrentState:" + player.currentState);
            return;
        }
        if (null != player.onSeekCompleteListener) {
            player.onSeekCompleteListener.onSeekComplete(mediaPlayer);
        }

        // A pause requested while seeking takes priority, and clearing targetState makes sure it
        // is applied only once.
        if (player.targetState == BaseMediaPlayer.STATE.PAUSE) {
            player.currentState = BaseMediaPlayer.STATE.PAUSE;
            player.targetState = null;
        } else if (player.currentState != BaseMediaPlayer.STATE.PAUSE) {
            player.startPlayback();
            // A position queued during the earlier seek starts a new seek, and zero means nothing
            // is queued.
            if (player.pendingSeekPosition > 0) {
                player.seekTo(player.pendingSeekPosition);
                player.pendingSeekPosition = 0;//马上重置一下后续就不需要了
            }
        }
    }
}
