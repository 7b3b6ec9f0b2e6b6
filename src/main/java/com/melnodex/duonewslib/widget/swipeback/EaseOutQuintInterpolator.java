/*
 * Eases animations out with the quintic curve (v − 1)^5 + 1, which moves fast at first and settles
 * at 1.
 */
package com.melnodex.duonewslib.widget.swipeback;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float v) {
        // For example, 0.5 becomes -0.5, and -0.03125 + 1 gives 0.96875.
        v -= 1.0f;
        return v * v * v * v * v + 1;
    }
}
