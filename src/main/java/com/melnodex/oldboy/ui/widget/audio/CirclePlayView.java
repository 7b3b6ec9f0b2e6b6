/*
 * Draws a circular playback indicator: a thin ring, a thicker progress arc starting at the top,
 * and a centred play, pause or error bitmap. PlaybackControl calls only update the playing, error,
 * duration and progress fields and post an invalidate. onDraw reads those fields to pick the
 * colors, the sweep angle and the icon. onMeasure must run before drawing, because it sets the
 * stroke widths, radius, icon position and arc bounds that onDraw uses.
 */
package com.melnodex.oldboy.ui.widget.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.melnodex.oldboy.R;

public class CirclePlayView extends View implements PlaybackControl {
    private static final String TAG = "CirclePlayView";
    /**
     * Kept from construction because loadBitmap and onDraw resolve resources and colors through
     * it.
     */
    private Context context;
    private Paint paint;
    private Bitmap playBitmap, pauseBitmap, errorBitmap;

    private int viewWidth;
    private int viewHeight;
    private int radius;
    private int strokeWidth;
    private int arcStrokeWidth;

    /**
     * These three hold color resource ids, not color values; onDraw resolves them with
     * ContextCompat.getColor on every frame.
     */
    private int backgroundColor;
    private int progressColor;
    private int errorColor;
    private int playIconRes;
    private int pauseIconRes;
    private int errorIconRes;

    float bitmapX, bitmapY;
    private RectF arcBounds;

    /**
     * Denominator of the arc fraction; it starts at 100, so a progress value reads as a percentage
     * until setDuration is called.
     */
    private long duration = 100;
    private long progress;
    private boolean playing = true;
    private boolean error = false;

    public CirclePlayView(Context context) {
        this(context, null);
    }

    public CirclePlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // When the XML leaves them unset, icon attributes fall back to built-in drawables and
        // color attributes fall back to theme color resources.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.circle_play_attrs);
        playIconRes = ta.getResourceId(R.styleable.circle_play_attrs_circle_play_icon, R.drawable.icon_dance_play);
        pauseIconRes = ta.getResourceId(R.styleable.circle_play_attrs_circle_pause_icon, R.drawable.icon_dance_pause);
        errorIconRes = ta.getResourceId(R.styleable.circle_play_attrs_circle_error_icon, R.drawable.icon_dance_error);
        backgroundColor = ta.getResourceId(R.styleable.circle_play_attrs_circle_background_color, R.color.tran_theme_color);
        progressColor = ta.getResourceId(R.styleable.circle_play_attrs_circle_progress_color, R.color.theme_color);
        errorColor = ta.getResourceId(R.styleable.circle_play_attrs_circle_error_color, R.color.circle_play_error_color);
        ta.recycle();
        // The bitmaps are decoded here, after context has been assigned, because loadBitmap
        // returns null without a context.
        playBitmap = loadBitmap(playIconRes);
        pauseBitmap = loadBitmap(pauseIconRes);
        errorBitmap = loadBitmap(errorIconRes);
        arcBounds = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private Bitmap loadBitmap(int resId) {
        if (context != null) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return null;
    }

    @Override
    public void error() {
        // The error look stays until reset, stop or play.
        error = true;
        duration = 0;
        progress = 0;
        postInvalidate();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void reset() {
        error = false;
        // Unlike stop, reset leaves playing unchanged, so the icon stays play or pause as it was.
        duration = 0;
        progress = 0;
        postInvalidate();
    }

    @Override
    public void stop() {
        error = false;
        playing = false;
        duration = 0;
        progress = 0;
        postInvalidate();
    }

    @Override
    public void pause() {
        playing = false;
        postInvalidate();
    }

    @Override
    public void play() {
        error = false;
        playing = true;
        postInvalidate();
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setProgress(long progress) {
        // Negative values are ignored and keep the previous progress.
        if (progress >= 0) {
            this.progress = progress;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // 绘制圆圈
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ContextCompat.getColor(context, backgroundColor));
        // In the error state the ring takes the error color and progress is forced to 0, so the
        // arc sweeps nothing.
        if (error) {
            progress = 0;
            paint.setColor(ContextCompat.getColor(context, errorColor));
        }
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
        paint.setStrokeWidth(arcStrokeWidth);
        paint.setColor(ContextCompat.getColor(context, progressColor));
        // The sweep is progress/duration × 360 degrees, clockwise from -90 (the top); for example,
        // progress 30 of duration 120 gives 90 degrees, a quarter circle.
        canvas.drawArc(arcBounds, -90, ((float) progress / duration) * 360, false, paint);
        // 绘制中间图标
        if (error) {
            // Error takes precedence over the play state when the icon is chosen.
            canvas.drawBitmap(errorBitmap, bitmapX, bitmapY, paint);
        } else if (playing) {
            canvas.drawBitmap(playBitmap, bitmapX, bitmapY, paint);
        } else {
            canvas.drawBitmap(pauseBitmap, bitmapX, bitmapY, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = measureSize(widthMeasureSpec);
        viewHeight = measureSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        // Sizes follow the measured width; for example, a 300 px wide view gets stroke 10, radius
        // 145 and arc stroke 20.
        strokeWidth = viewWidth / 30;
        radius = (viewWidth - strokeWidth) / 2;
        arcStrokeWidth = strokeWidth * 2;
        // All three icons are centred using the play bitmap's size.
        bitmapX = (viewWidth - playBitmap.getWidth()) / 2;
        bitmapY = (viewHeight - playBitmap.getHeight()) / 2;
        // The arc bounds are the icon's square inset by arcStrokeWidth, so the arc follows the
        // icon rather than the outer ring; for example, a 120 px icon in a 300 px view with arc
        // stroke 20 gives bounds from 110 to 190.
        arcBounds.left = viewWidth / 2 - playBitmap.getWidth() / 2 + arcStrokeWidth;
        arcBounds.top = viewHeight / 2 - playBitmap.getHeight() / 2 + arcStrokeWidth;
        arcBounds.right = viewWidth / 2 + playBitmap.getWidth() / 2 - arcStrokeWidth;
        arcBounds.bottom = viewHeight / 2 + playBitmap.getHeight() / 2 - arcStrokeWidth;
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps a 200 px default at the offered size, and
     * UNSPECIFIED returns 200; for example, AT_MOST 150 gives 150 and AT_MOST 400 gives 200.
     */
    public int measureSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) { // match_parent模式
            result = specSize;
        } else {
            int temp = 200;
            if (specMode == MeasureSpec.AT_MOST) { //wrap_content模式
                result = Math.min(specSize, temp);
            } else {
                result = temp;
            }
        }
        return result;
    }
}
