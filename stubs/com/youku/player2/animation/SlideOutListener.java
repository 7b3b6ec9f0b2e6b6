// Glue of the video platform SDK's player2 (small and real): shows the view at the start of a slide and tells the callback at its end.
package com.youku.player2.animation;

import android.view.View;
import android.view.animation.Animation;

public class SlideOutListener extends SlideInListener {
    private final View view;

    public SlideOutListener(AnimationCallback callback, View view) {
        super(callback, view);
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }
}
