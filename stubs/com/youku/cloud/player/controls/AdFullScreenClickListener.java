// Stand-in for the video platform SDK's com.youku.cloud.player.controls.AdFullScreenClickListener
// (small and real): the ad overlay's full-screen button.
package com.youku.cloud.player.controls;

import android.view.View;

class AdFullScreenClickListener implements View.OnClickListener {
    private final AdPreView view;

    AdFullScreenClickListener(AdPreView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.plugin.toggleScreenMode();
    }
}
