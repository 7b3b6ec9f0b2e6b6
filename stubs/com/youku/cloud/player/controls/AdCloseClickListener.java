// Stand-in for the video platform SDK's com.youku.cloud.player.controls.AdCloseClickListener (small
// and real): the pause ad's close button reports the close and hides the ad.
package com.youku.cloud.player.controls;

import android.view.View;

class AdCloseClickListener implements View.OnClickListener {
    private final AdPauseView view;

    AdCloseClickListener(AdPauseView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.close();
        view.hideAdView();
    }
}
