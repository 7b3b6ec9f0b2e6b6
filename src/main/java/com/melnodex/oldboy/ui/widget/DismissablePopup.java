/*
 * Wraps a Dialog set up from its Builder. The Builder collects the activity, the content view and
 * three flags, and build passes the Builder to the private constructor, which applies them all at
 * once. show and dismiss then forward to the dialog.
 */
package com.melnodex.oldboy.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A popup box in the middle of the screen with the given content view, its size taken from the
 * view's layout params; made by its Builder.
 */
public class DismissablePopup {

    private final Dialog dialog;

    private DismissablePopup(Builder builder) {
        dialog = new Dialog(builder.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background (color 0) removes the default dialog frame, so only the
        // content view's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The content view's layout params set its size in the dialog. setContentView must
        // therefore be called on the Builder before build, or this line has no view to read.
        dialog.setContentView(builder.contentView, builder.contentView.getLayoutParams());
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (!builder.focusable) {
            // With this flag the dialog window does not take key input focus.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private View contentView;
        private boolean cancelable = true;
        /**
         * cancelable, canceledOnTouchOutside and focusable all default to true until a setter
         * changes them.
         */
        private boolean canceledOnTouchOutside = true;
        private boolean focusable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Whether the back key closes it.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public DismissablePopup build() {
            return new DismissablePopup(this);
        }
    }
}
