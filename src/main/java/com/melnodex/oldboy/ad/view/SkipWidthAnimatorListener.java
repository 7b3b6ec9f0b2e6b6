/*
 * Resizes the skip label as its width animator runs. The animated value v becomes a width of
 * dpToPx(113) * v / 113 pixels, truncated, so 113 gives the full dpToPx(113) and 50 gives about
 * 44% of it.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.melnodex.common.util.DensityUtil;

final class SkipWidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final LoopStreamPicAdView loopView;
    final TextView skipView;

    SkipWidthAnimatorListener(LoopStreamPicAdView loopView, TextView skipView) {
        this.loopView = loopView;
        this.skipView = skipView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = (int) animation.getAnimatedValue();
        double newValue = offset * 1.0 / 113;
        if (null != skipView) {
            skipView.setWidth((int) (DensityUtil.dpToPx(113) * newValue));
        }
    }
}
