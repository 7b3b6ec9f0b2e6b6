// Stand-in for the video platform SDK's com.youku.playerservice.ErrorCallback (small and real): last link of the error chain; tells the listeners.
package com.youku.playerservice;

import android.media.MediaPlayer;

class ErrorCallback implements Callback<ErrorInfo> {
    private final PlayerController player;
    private final MediaPlayer mp;
    private final int what;
    private final int extra;

    ErrorCallback(PlayerController player, MediaPlayer mp, int what, int extra) {
        this.player = player;
        this.mp = mp;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void intercept(DeferredAction<ErrorInfo> chain) {
        for (PlayEventListener l : player.playEventListeners) {
            l.onError(mp, what, extra);
        }
    }
}
