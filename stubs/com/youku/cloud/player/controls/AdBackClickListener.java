// Stand-in for the video platform SDK's com.youku.cloud.player.controls.AdBackClickListener (small
// and real): the ad overlay's back button.
package com.youku.cloud.player.controls;

import android.view.View;

class AdBackClickListener implements View.OnClickListener {
    private final AdPreView view;

    AdBackClickListener(AdPreView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.plugin.onBackClick();
    }
}
