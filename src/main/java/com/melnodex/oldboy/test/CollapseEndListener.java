package com.melnodex.oldboy.test;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the collapse animation: the panel is back to its inline mode.
 */
class CollapseEndListener extends AnimatorListenerAdapter {
    final MvPluginView owner;

    CollapseEndListener(MvPluginView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.mScreenMode = 0;
    }
}
