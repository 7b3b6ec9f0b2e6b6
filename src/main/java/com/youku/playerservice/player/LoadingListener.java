/*
 * Passes the underlying player's loading start and end events on to BaseMediaPlayer's own loading
 * listener, but only while a player object exists and the state is neither IDLE nor STOP.
 */
package com.youku.playerservice.player;

import com.youku.uplayer.OnLoadingStatusListener;

class LoadingListener implements OnLoadingStatusListener {

    final BaseMediaPlayer player;

    LoadingListener(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onEndLoading(Object o) {
        // A loading event that arrives after stop or reset is dropped instead of reaching the
        // listener.
        if(null != player.mediaPlayer && player.currentState != BaseMediaPlayer.STATE.IDLE
                && player.currentState != BaseMediaPlayer.STATE.STOP) {
            player.onLoadingStatusListener.onEndLoading(o);
        }
    }

    @Override
    public void onStartLoading() {
        if(null != player.mediaPlayer && player.currentState != BaseMediaPlayer.STATE.IDLE
                && player.currentState != BaseMediaPlayer.STATE.STOP) {
            player.onLoadingStatusListener.onStartLoading();
        }
    }
}
