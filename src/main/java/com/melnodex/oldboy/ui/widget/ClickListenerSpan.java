package com.melnodex.oldboy.ui.widget;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable (link styled) stretch of text that runs a click listener.
 */
public class ClickListenerSpan extends ClickableSpan {

    private final View.OnClickListener listener;

    public ClickListenerSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
