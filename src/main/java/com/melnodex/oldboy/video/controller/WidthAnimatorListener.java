/*
 * Turns each animated width into a fraction of targetWidth and passes it to updateVideoLayout.
 * Animating up to targetWidth ends at 1.0; a value of 540 with targetWidth 1080 gives 0.5.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.ValueAnimator;

class WidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoPlayController controller;
    final int targetWidth;
    WidthAnimatorListener(VideoPlayController controller, int targetWidth) {
        this.controller = controller;
        this.targetWidth = targetWidth;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        double newSize = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        newSize *= 1.0;
        newSize /= targetWidth;
        controller.updateVideoLayout(newSize);
    }
}
