/*
 * Drives a seek bar's progress from an animator's current value on every frame.
 */
package com.melnodex.oldboy.test;

import android.animation.ValueAnimator;

/**
 * Moves the loading bar with the bouncing animator.
 */
class LoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MvPluginView owner;

    LoadingUpdateListener(MvPluginView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, or this cast fails.
        owner.mLoadingSeekBar.setProgress((Integer) animator.getAnimatedValue());
    }
}
