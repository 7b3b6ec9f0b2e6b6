/*
 * Makes an ImageView zoomable by scaling and moving the view itself. A ScaleGestureDetector
 * multiplies scaleX/scaleY, clamped to 1 to 3, and single-finger moves while zoomed add the raw
 * finger delta to the translation. Every event first goes to the scale detector, then decides
 * whether the parent may intercept, then updates the drag, with lastX/lastY holding the previous
 * raw position between DOWN and MOVE.
 */
package com.melnodex.oldboy.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that can be pinched to zoom (1x to 3x) and, while zoomed, dragged; while zoomed the
 * parent (the pager) does not take the touches.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is the current one times this step's factor, clamped: at 2.5x a
                // factor of 1.4 gives 3.5, held at 3.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                // Back at 1x the drag offset is cleared so the picture returns to its place.
                if (scale == 1f) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        boolean zoomed = getScaleX() > 1f;
        // Blocking interception while zoomed or with two fingers keeps the pager from turning the
        // page during a pinch or pan.
        getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning during a pinch or with several fingers, so a pinch does not also
                // shift the picture.
                if (zoomed && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                }
                // Raw screen coordinates are used because the view's own translation shifts its
                // local ones; the last point is updated even when not panning, so a pan right
                // after a pinch does not jump.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        // Consuming every event keeps the whole gesture, from DOWN on, coming to this view.
        return true;
    }
}
