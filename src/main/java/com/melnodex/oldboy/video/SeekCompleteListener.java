/*
 * Passes the platform MediaPlayer's seek-complete event to the player's view callback as
 * onVideoReset, and does nothing when no view callback is set.
 */
package com.melnodex.oldboy.video;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final DuoMvPlayer player;
    SeekCompleteListener(DuoMvPlayer player){
        this.player = player;
    }
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (player.viewCallback != null) {
            player.viewCallback.onVideoReset();
        }
    }
}
