/*
 * Builds a dialog in code: a white vertical layout with an optional message, the content text and
 * a row of two equal-width buttons, all from values gathered by the nested Builder. create()
 * passes the Builder to the constructor, which reads it once to build the views, so changing the
 * Builder later doesn't touch a dialog already made. Each button calls its listener with the
 * dialog, or dismisses the dialog when it has none.
 */
package com.melnodex.common.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.common.util.DensityUtil;

/**
 * Two-button dialog: an optional message line above the content text, then the negative and the
 * positive button side by side. A button without a listener only dismisses the dialog.
 */
public class CommonDialog extends Dialog {

    public interface OnButtonClickListener {
        void onClick(CommonDialog dialog);
    }

    protected CommonDialog(Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        // Taken from the builder, where it defaults to true.
        setCancelable(builder.cancelable);

        // One padding value, 16dp turned into pixels, is used on every side of every text and
        // button.
        int padding = (int) DensityUtil.dpToPx(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The message line is left out when it is null or empty, but the content view is always
        // added, even with null content.
        if (!TextUtils.isEmpty(builder.message)) {
            root.addView(text(context, builder.message, Color.BLACK, padding));
        }
        root.addView(text(context, builder.content, Color.DKGRAY, padding));

        LinearLayout buttons = new LinearLayout(context);
        // Width 0 with weight 1 on both buttons splits the row evenly; the negative button comes
        // first, on the left.
        buttons.addView(button(context, builder.negativeText, builder.negativeButtonColor, builder.negativeListener, padding),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(context, builder.positiveText, builder.positiveButtonColor, builder.positiveListener, padding),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView text(Context context, CharSequence text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * Not static, because the click handler passes this dialog to the listener or dismisses it.
     */
    private TextView button(Context context, String text, int color, OnButtonClickListener listener, int padding) {
        TextView view = text(context, text, color, padding);
        view.setOnClickListener(v -> {
            if (listener != null) {
                // With a listener set, the dialog stays open unless the listener dismisses it.
                listener.onClick(this);
            } else {
                dismiss();
            }
        });
        return view;
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private CharSequence content;
        /**
         * Defaults: cancelable, black button text, and null texts and listeners.
         */
        private boolean cancelable = true;
        private int positiveButtonColor = Color.BLACK;
        private int negativeButtonColor = Color.BLACK;
        private String positiveText;
        private String negativeText;
        private OnButtonClickListener positiveListener;
        private OnButtonClickListener negativeListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setMessage(int message) {
            // The string resource is resolved at once through the builder's context.
            this.message = context.getText(message);
            return this;
        }

        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveButtonColor(int color) {
            this.positiveButtonColor = color;
            return this;
        }

        public Builder setNegativeButtonColor(int color) {
            this.negativeButtonColor = color;
            return this;
        }

        /**
         * A null listener gives a button that only dismisses the dialog.
         */
        public Builder setPositiveButton(String text, OnButtonClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnButtonClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CommonDialog create() {
            // Theme id 0 makes Dialog use the context's default dialog theme.
            return new CommonDialog(context, 0, this);
        }
    }
}
