package com.melnodex.oldboy.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text (the "+1" of a praise) that floats over a view for a moment and goes away by itself.
 */
public class FloatingTextPopup {

    private static final long SHOW_TIME = 800;

    private final Activity activity;
    private final TextView textView;
    private final PopupWindow popup;

    public FloatingTextPopup(Activity activity) {
        this.activity = activity;
        textView = new TextView(activity);
        textView.setTextColor(Color.parseColor("#E5533D"));
        textView.setTextSize(16);
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Shows the text just above the anchor, moved down by yOff px (negative: further up).
     */
    public void showAt(View anchor, int yOff) {
        if (activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        popup.showAsDropDown(anchor, x, -anchor.getHeight() - textView.getMeasuredHeight() + yOff);
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popup.isShowing() && !activity.isFinishing()) {
                    popup.dismiss();
                }
            }
        }, SHOW_TIME);
    }
}
