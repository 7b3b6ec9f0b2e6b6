package com.melnodex.oldboy.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The modal spinner shown while a request runs. One at a time: showing again replaces it.
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static void showLoading(Activity activity) {
        showLoading(activity, true);
    }

    /**
     * cancelable false: the back key does not close it.
     */
    public static void showLoading(Activity activity, boolean cancelable) {
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // the activity of the dialog is already gone
                }
            }
            dialog = null;
        }
    }
}
