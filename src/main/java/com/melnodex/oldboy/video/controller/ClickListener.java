package com.melnodex.oldboy.video.controller;

import android.view.View;

/**
 * The start button of BaseVideoController: plays the video again from a reset player.
 */
class ClickListener implements View.OnClickListener {
    final BaseVideoController controller;

    ClickListener(BaseVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.resetPlayer();
    }
}
