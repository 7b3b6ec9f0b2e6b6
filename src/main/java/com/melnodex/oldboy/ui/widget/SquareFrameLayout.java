/*
 * FrameLayout kept square by passing the width measure spec as the height spec too, so the height
 * follows whatever width the parent allows and children are measured within that square.
 */
package com.melnodex.oldboy.ui.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact width of 300 px measures the layout at 300 × 300, whatever height was
        // requested.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // 只采用widthMeasureSpec
    }
}
