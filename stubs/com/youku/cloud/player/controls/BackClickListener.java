// Stand-in for the video platform SDK's com.youku.cloud.player.controls.BackClickListener (small and
// real): the top bar's back button.
package com.youku.cloud.player.controls;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final TopView view;

    BackClickListener(TopView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.plugin.onBackClick();
    }
}
