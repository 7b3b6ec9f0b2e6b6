package com.melnodex.oldboy.ui.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the WebView focus on touch, so inputs in the page get the keyboard. The touch itself is
 * left to the WebView.
 */
class WebViewTouchListener implements View.OnTouchListener {
    final BaseWebViewFrg activity;

    WebViewTouchListener(BaseWebViewFrg activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            if (!v.hasFocus()) {
                v.requestFocus();
            }
        }
        return false;
    }
}
