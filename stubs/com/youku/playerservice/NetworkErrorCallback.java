// Stand-in for the video platform SDK's com.youku.playerservice.NetworkErrorCallback (small and real): last link of the network-error chain; tells the listeners.
package com.youku.playerservice;

import android.media.MediaPlayer;

class NetworkErrorCallback implements Callback<ErrorInfo> {
    private final PlayerController player;
    private final MediaPlayer mp;
    private final int category;
    private final int arg2;
    private final int error;
    private final Object extra;

    NetworkErrorCallback(PlayerController player, MediaPlayer mp, int category, int arg2, int error, Object extra) {
        this.player = player;
        this.mp = mp;
        this.category = category;
        this.arg2 = arg2;
        this.error = error;
        this.extra = extra;
    }

    @Override
    public void intercept(DeferredAction<ErrorInfo> chain) {
        for (PlayEventListener l : player.playEventListeners) {
            l.onError(mp, category, arg2, error, extra);
        }
    }
}
