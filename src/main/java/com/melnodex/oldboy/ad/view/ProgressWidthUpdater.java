/*
 * Turns an integer animated value into a pixel width for a progress text view, scaled so that a
 * value of 153 fills 153dp.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.melnodex.common.util.DensityUtil;

class ProgressWidthUpdater implements ValueAnimator.AnimatorUpdateListener {
    final VideoAdView adView;
    final TextView progressView;

    ProgressWidthUpdater(VideoAdView videoAdView, TextView textView) {
        adView = videoAdView;
        progressView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: a value of 51 gives 51 / 153 ≈ 0.333, so the width is a third of 153dp in
        // pixels, truncated to an int.
        double progress = (double) ((Integer) animation.getAnimatedValue()).intValue() * 1.0 / 153.0;
        if (progressView != null) {
            progressView.setWidth((int) (progress * (double) DensityUtil.dpToPx(153.0F)));
        }
    }
}
