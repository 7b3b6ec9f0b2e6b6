/*
 * Vertical index bar of A to Z plus "#", which splits its height into LETTERS.length equal rows
 * (27 by default). A touch maps its y coordinate to a row, and when the row changes the letter
 * goes to the listener and to the optional tip TextView, then the row is redrawn highlighted.
 * Release, cancel or outside clears the background and hides the tip, but the highlight stays.
 * setChoose highlights a letter from code without calling the listener.
 */
package com.melnodex.oldboy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melnodex.oldboy.R;

public class SideBar extends View {
    private OnTouchingLetterChangedListener listener;
    //为了方便起见，我这里使用的大写字母，排列方式是上下排列。
    public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z","#" };
    /**
     * -1 means no letter is highlighted; it is only ever set to a valid index.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView tipView;
    private Context context;

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
        // which becomes 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SideBar(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Row from y: on a 540 px bar, y 130 gives 130 / 540 × 27 = 6.5, so row 6 (G). A y at or
        // below the bottom gives 27 or more, which the range check drops.
        final int selectedInd = (int) (y / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setBackgroundColor(Color.TRANSPARENT);
                if (tipView != null) {
                    tipView.setVisibility(INVISIBLE);
                }
                break;
            default:
                // The grey background is set on any other action and cleared on release.
                setBackgroundColor(Color.parseColor("#f5f5f5"));
                // Updates happen only when the row changes, so moving inside one letter sends no
                // repeated callbacks.
                if (oldSelectedIndex != selectedInd) {
                    if (selectedInd >= 0 && selectedInd < LETTERS.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(LETTERS[selectedInd]);
                        }
                        if (tipView != null) {
                            tipView.setText(LETTERS[selectedInd]);
                            tipView.setVisibility(VISIBLE);
                        }
                        selectedIndex = selectedInd;
                        postInvalidate();
                    }
                }
                break;
        }
        // Because super is never called, this view's onTouchEvent and touch listeners never run;
        // returning true claims the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer row height: 540 / 27 = 20, and any remainder is left blank at the bottom.
        int singleHeight = height / LETTERS.length;// 获取每一个字母的高度

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.parseColor("#888888"));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(dpToPx(context, 16));
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.theme_color));
                paint.setFakeBoldText(true);
                paint.setTextSize(dpToPx(context, 20));
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of row i: with 20 px rows, row 0 is at 20 and row 5
            // at 120.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // Clears the bold and highlight colour so the next row starts from the defaults set at
            // the top of the loop.
            paint.reset();// 重置画笔
        }
    }

    // 根据文字设置选中的字母
    public void setChoose(String str) {
        // Matching ignores case, so "b" selects B; an unknown letter leaves the highlight as it
        // was.
        if(TextUtils.isEmpty(str)){
            return;
        }
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equalsIgnoreCase(str)) {
                selectedIndex = i;
                postInvalidate();
            }
        }
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String str);
    }

    /**
     * 向外公开的方法
     *
     * @param listener
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置提示的textView
     *
     * @param textView
     */
    public void setTextView(TextView textView) {
        this.tipView = textView;
    }
}
