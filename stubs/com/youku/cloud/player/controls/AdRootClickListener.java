// Stand-in for the video platform SDK's com.youku.cloud.player.controls.AdRootClickListener (small
// and real): a tap on the pre-roll ad opens it (requests the ad's click URL).
package com.youku.cloud.player.controls;

import android.view.View;

class AdRootClickListener implements View.OnClickListener {
    private final AdPreView view;

    AdRootClickListener(AdPreView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.loadAdInfo();
    }
}
