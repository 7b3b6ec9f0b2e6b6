/*
 * When the hide animation ends it sets mode to 0. If an ad countdown is mid-run, meaning
 * adCountDown is neither the idle 10 nor 0, it switches from the small countdown label to the full
 * one.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final VideoPlayController controller;
    HideAnimatorListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.mode = 0;
        if (controller.adCountDown != 10 && controller.adCountDown != 0) {
            controller.smallAdCountDown.setVisibility(View.GONE);
            controller.fullAdCountDown.setVisibility(View.VISIBLE);
        }
    }
}
