/*
 * Passes window insets through the pager itself and then on to each child. For each side, it
 * reports back the smallest inset that any child left unconsumed.
 */
package com.melnodex.common.ui.view.hvviewpager;

import android.graphics.Rect;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

class InsetsDispatcher implements OnApplyWindowInsetsListener {
    /**
     * This scratch rect is reused across calls and holds the running per-side minimum while the
     * children are visited.
     */
    private final Rect insets;
    final HVViewPager pager;

    InsetsDispatcher(HVViewPager pager) {
        this.pager = pager;
        insets = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(v, originalInsets);
        // Consumed insets are returned unchanged, and the children are not visited.
        if (!applied.isConsumed()) {

            insets.left = applied.getSystemWindowInsetLeft();
            insets.top = applied.getSystemWindowInsetTop();
            insets.right = applied.getSystemWindowInsetRight();
            insets.bottom = applied.getSystemWindowInsetBottom();

            final int count = pager.getChildCount();
            for (int i = 0; i < count; i++) {
                // Every child receives the same insets that the pager left, not the reduced ones.
                // A child that consumes its top inset drives the top to 0, as in min(0, 60).
                final WindowInsetsCompat childInsets =
                        ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied);
                insets.left = Math.min(childInsets.getSystemWindowInsetLeft(), insets.left);
                insets.top = Math.min(childInsets.getSystemWindowInsetTop(), insets.top);
                insets.right = Math.min(childInsets.getSystemWindowInsetRight(), insets.right);
                insets.bottom = Math.min(childInsets.getSystemWindowInsetBottom(),
                        insets.bottom);
            }

            // With no children, the insets are replaced with their own values.
            applied = applied.replaceSystemWindowInsets(insets.left, insets.top, insets.right,
                    insets.bottom);
        }
        return applied;
    }
}
