/*
 * Guide overlay that darkens the whole view and cuts a clear rectangle over a target, with the
 * icon_jt_down drawable and guide text placed above it. setGuideLocation stores the rectangle and
 * text and invalidates. Each onDraw then rebuilds the mask bitmap at the measured size and draws
 * it over the view. Nothing is drawn until a location is set.
 */
package com.melnodex.oldboy.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.utils.DensityUtils;

public class NewMaskView extends FrameLayout {

    private final Context context;

    /**
     * ARGB colour: black at alpha 0x99, about 60 percent opaque.
     */
    private int maskColor = 0x99000000;

    private int viewWidth;

    private Bitmap maskBitmap;
    private Paint maskPaint;
    private Paint textPaint;
    private final static PorterDuffXfermode CLEAR_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);


    /**
     * Left, top, right and bottom of the clear area in this view's pixels; drawMask reads indexes
     * 0 to 3, so at least four entries are needed.
     */
    private int[] guideLocation;
    private String guideText;

    public NewMaskView(Context context) {
        this(context, null);
    }

    public NewMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initPaints();
    }

    private void drawMask() {
        recycleBitmap(maskBitmap);
        // A new full-size bitmap is made on every draw, after the previous one is recycled.
        maskBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);

        maskCanvas.drawColor(maskColor);

        RectF clipRect = new RectF(guideLocation[0], guideLocation[1], guideLocation[2], guideLocation[3]);
        // CLEAR erases the rectangle's pixels to transparent, which punches the hole; the mode is
        // then reset so that maskPaint blends normally afterwards.
        maskPaint.setXfermode(CLEAR_XFERMODE);
        maskCanvas.drawRect(clipRect, maskPaint);
        maskPaint.setXfermode(null);

        Bitmap iconJtDown = BitmapFactory.decodeResource(getResources(), R.drawable.icon_jt_down);


        // The icon is centred on the target's left edge and ends at its top: a 40 px wide icon
        // over a left edge of 300 starts at x 280.
        int startX = guideLocation[0] - iconJtDown.getWidth() / 2;
        int startY = guideLocation[1] - iconJtDown.getHeight();
        maskCanvas.drawBitmap(iconJtDown, startX, startY, null);

        Rect rect = new Rect();
        textPaint.getTextBounds(guideText, 0, guideText.length(), rect);
        // The text ends 20 dp from the right edge of the view, with its baseline 15 dp above the
        // icon.
        int x = viewWidth - rect.width() - DensityUtils.dip2px(context, 20);
        int y = startY - DensityUtils.dip2px(context, 15);
        maskCanvas.drawText(guideText, x, y, textPaint);
    }


    private void initPaints() {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(DensityUtils.dip2px(context, 18));

        // A FrameLayout skips onDraw by default; this turns drawing on so that the mask appears.
        setWillNotDraw(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (guideLocation != null) {
            drawMask();
            try {
                canvas.drawBitmap(maskBitmap, 0, 0, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width is known only after layout; drawMask uses it to right-align the text.
        viewWidth = w;
    }

    private void recycleBitmap(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
            System.gc();
        }
    }

    public void setGuideLocation(int[] guideLocation, String guideText) {
        this.guideLocation = guideLocation;
        this.guideText = guideText;
        invalidate();
    }
}
