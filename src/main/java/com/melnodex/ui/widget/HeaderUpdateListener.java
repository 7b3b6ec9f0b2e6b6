/*
 * On each animation frame, copies the animator's current value into the top padding of the owner's
 * headerLayout. The animator must produce Integer values, or the cast fails.
 */
package com.melnodex.ui.widget;

import android.animation.ValueAnimator;

/**
 * Moves the pull header with the animated top padding.
 */
class HeaderUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LatestListView owner;

    HeaderUpdateListener(LatestListView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.headerLayout.setPadding(0, (Integer) animation.getAnimatedValue(), 0, 0);
    }
}
