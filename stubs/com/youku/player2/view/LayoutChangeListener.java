// Glue of the video platform SDK's player2 (small and real): tells the player the new size of its render view.
package com.youku.player2.view;

import android.view.View;

import com.youku.playerservice.PlayerCore;

public class LayoutChangeListener implements View.OnLayoutChangeListener {
    private final PlayerCore playerCore;

    public LayoutChangeListener(VideoContainer container, PlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            playerCore.changeVideoSize(right - left, bottom - top);
        }
    }
}
