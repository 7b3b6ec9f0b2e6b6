/*
 * Calls startRefreshing on its LatestListView when the header animation ends. Android also calls
 * onAnimationEnd after a cancel, so a cancelled run starts refreshing too.
 */
package com.melnodex.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts refreshing once the header is fully shown.
 */
class HeaderAnimatorListener extends AnimatorListenerAdapter {
    final LatestListView owner;

    HeaderAnimatorListener(LatestListView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.startRefreshing();
    }
}
