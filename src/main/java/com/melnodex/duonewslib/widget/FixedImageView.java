package com.melnodex.duonewslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image of fixed proportions: with an aspect set, its height is that percentage of its width
 * (56 gives about 16:9). 0 measures as a plain ImageView.
 */
public class FixedImageView extends ImageView {
    private int aspect = 0;

    public FixedImageView(Context context) {
        super(context);
    }

    public FixedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspect(int aspect) {
        this.aspect = aspect;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspect > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * aspect / 100);
        }
    }
}
