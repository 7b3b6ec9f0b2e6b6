/*
 * Draws a ring progress indicator: a light grey full circle as the track, then a red arc from the
 * top whose sweep is progress/100 of a turn, with a centred label of the text plus a percent sign.
 * setProgress clamps and redraws, while setDonut_progress changes only the label, so the two are
 * set separately to stay in step. Sizes are dp values multiplied by the display density.
 */
package com.melnodex.oldboy.ui.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress (0 to 100) with a text in the middle (the
 * percent figure).
 */
public class DonutProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float strokeWidth;
    private float progress;
    private String text = "0";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 4 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#E5533D"));
    }

    public void setProgress(float progress) {
        // Clamped to 0 to 100: 120 draws a full ring, -5 draws none.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * The figure shown in the middle, followed by "%".
     */
    public void setDonut_progress(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = strokeWidth / 2;
        // The ring is inset by half the stroke because a stroke is centred on its path; otherwise
        // the outer half would be clipped at the view's edges.
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#E5533D"));
        // Start angle -90 is the top, since 0 degrees is at 3 o'clock; progress 25 sweeps 90
        // degrees to 3 o'clock.
        canvas.drawArc(ring, -90, progress * 360 / 100, false, ringPaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // by half the glyph height and centres the text vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text + "%", getWidth() / 2f, baseline, textPaint);
    }
}
