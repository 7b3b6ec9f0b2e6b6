package com.melnodex.oldboy.video;

import android.media.MediaPlayer;

import com.melnodex.oldboy.media.data.PlayState;

/**
 * PostMvPlayer's seek completion: the pending seek is over and the controls show playing again.
 */
class MvSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final PostMvPlayer player;

    MvSeekCompleteListener(PostMvPlayer player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        player.seekPending = false;
        if (player.controller != null && player.isPlaying()) {
            player.controller.onPlayStateChanged(PlayState.PLAYING);
        }
    }
}
