package com.melnodex.oldboy.video.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowAnimatorListener extends AnimatorListenerAdapter {
    final VideoPlayController controller;
    ShowAnimatorListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Sets mode to 1 and restarts auto-hide. Mid-countdown it shows the small label
        // instead of the full one, the reverse of HideAnimatorListener.
        controller.setControlsVisible(true);
        controller.mode = 1;
        controller.startProgressTimer();
        if (controller.adCountDown != 10 && controller.adCountDown != 0) {
            controller.smallAdCountDown.setVisibility(View.VISIBLE);
            controller.fullAdCountDown.setVisibility(View.GONE);
        }
    }
}
