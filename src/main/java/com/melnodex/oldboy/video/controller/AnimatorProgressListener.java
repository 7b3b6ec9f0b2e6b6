/*
 * Copies each animated value into controller.loadingSeekBar's progress. The animator must produce
 * Integer values, because each value is cast to Integer.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.ValueAnimator;

class AnimatorProgressListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoPlayController controller;
    AnimatorProgressListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        controller.loadingSeekBar.setProgress(value);
    }
}
