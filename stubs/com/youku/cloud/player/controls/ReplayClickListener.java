// Stand-in for the video platform SDK's com.youku.cloud.player.controls.ReplayClickListener (small
// and real): the replay/retry button plays the current video again.
package com.youku.cloud.player.controls;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {
    private final NoPlayingView view;

    ReplayClickListener(NoPlayingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.plugin.restoreVideoInfo();
    }
}
