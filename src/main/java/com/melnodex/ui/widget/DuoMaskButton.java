/*
 * Draws the normal button and then fills it with a translucent black while it is pressed. A redraw
 * is requested on each drawable state change, so the mask appears and disappears with the press.
 */
package com.melnodex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that lays a dark mask over itself while pressed.
 */
public class DuoMaskButton extends Button {

    private static final int MASK_COLOR = 0x33000000;

    public DuoMaskButton(Context context) {
        super(context);
    }

    public DuoMaskButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            canvas.drawColor(MASK_COLOR);
        }
    }
}
