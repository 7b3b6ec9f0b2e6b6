/*
 * When an animation ends, shows the owner's overlays, sets screen mode 1 and starts the progress
 * timer.
 */
package com.melnodex.oldboy.test;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorEndListener extends AnimatorListenerAdapter {
    final MvPluginView owner;

    AnimatorEndListener(MvPluginView mvPluginView) {
        this.owner = mvPluginView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.setOverlaysVisible(true);
        // PlayTimeListener stops its timer on any mode other than 1.
        owner.mScreenMode = 1;
        this.owner.startProgressTimer();
    }
}
