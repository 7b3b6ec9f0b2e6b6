// Stand-in for the video platform SDK's com.youku.cloud.player.controls.ControlFullScreenClickListener
// (small and real): the control bar's full-screen button.
package com.youku.cloud.player.controls;

import android.view.View;

class ControlFullScreenClickListener implements View.OnClickListener {
    private final PlayerReadyView view;

    ControlFullScreenClickListener(PlayerReadyView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.plugin.toggleScreenMode();
    }
}
