/*
 * Forwards the native player's loading start and end callbacks to PlayerController, passing null
 * as the argument when loading ends.
 */
package com.youku.playerservice;

import com.youku.uplayer.OnLoadingStatusListenerNoTrack;

class LoadingListener implements OnLoadingStatusListenerNoTrack {
    final PlayerController player;

    LoadingListener(PlayerController playerController) {
        player = playerController;
    }

    @Override
    public void onStartLoading() {
        player.onStartLoading();
    }

    @Override
    public void onEndLoading() {
        player.onEndLoading(null);
    }
}
