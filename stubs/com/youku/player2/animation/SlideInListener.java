// Glue of the video platform SDK's player2 (small and real): ends a slide animation and tells the callback.
package com.youku.player2.animation;

import android.view.View;
import android.view.animation.Animation;

public class SlideInListener implements Animation.AnimationListener {
    private final AnimationCallback callback;
    private final View view;

    public SlideInListener(AnimationCallback callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detached so that AnimationHelper can start the next slide on this view.
        view.clearAnimation();
        if (callback != null) {
            callback.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
