// Stand-in for the video platform SDK's com.youku.cloud.player.controls.AdCountdownClickListener
// (small and real): a tap on the countdown asks to skip the ad.
package com.youku.cloud.player.controls;

import android.view.View;

class AdCountdownClickListener implements View.OnClickListener {
    private final AdPreView view;

    AdCountdownClickListener(AdPreView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.skipAd();
    }
}
