/*
 * Turns each animated int value into a ratio against the constructor's divisor and passes it to
 * the owner's animateLayout.
 */
package com.melnodex.oldboy.test;

import android.animation.ValueAnimator;

class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final MvPluginView owner;
    final int fraction;

    ProgressAnimatorListener(MvPluginView mvPluginView, int fraction) {
        this.owner = mvPluginView;
        this.fraction = fraction;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (int) animation.getAnimatedValue();
        // The animated value must be an Integer. For example, val 150 with fraction 300 gives 0.5.
        owner.animateLayout(1.0D * (double) val / (double) this.fraction);
    }
}
