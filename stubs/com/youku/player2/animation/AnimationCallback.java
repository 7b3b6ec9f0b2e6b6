// Glue of the video platform SDK's player2 (small and real): told when a slide animation has ended.
package com.youku.player2.animation;

public interface AnimationCallback {
    void onAnimationEnd();
}
