// Stand-in for the video platform SDK's com.youku.cloud.player.controls.AdImageClickListener (small
// and real): a tap on the pause ad requests its click URL.
package com.youku.cloud.player.controls;

import android.view.View;

class AdImageClickListener implements View.OnClickListener {
    private final AdPauseView view;

    AdImageClickListener(AdPauseView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.loadImage();
    }
}
