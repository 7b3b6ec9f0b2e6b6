/*
 * Slides a view horizontally by its own width over 300 ms: slideIn moves it from one width to the
 * right into place, and slideOut moves it from its place one width to the right. Both skip a view
 * that already has an animation set, and both hand the callback and view to a listener.
 */
package com.youku.player2.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class AnimationHelper {

    public static void slideIn(final View view, AnimationCallback callback) {
        if (view.getAnimation() != null) {
            return;
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setRepeatCount(0);
        // Without fill-after, the view is drawn at its laid-out position again once the animation
        // ends.
        animation.setFillAfter(false);
        animation.setAnimationListener(new SlideOutListener(callback, view));
        view.startAnimation(animation);
    }

    public static void slideOut(View view, AnimationCallback callback) {
        if (view.getAnimation() != null) {
            return;
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setRepeatCount(0);
        animation.setFillAfter(false);
        animation.setAnimationListener(new SlideInListener(callback, view));
        view.startAnimation(animation);
    }
}
