/*
 * Handles clicks on the right equity-style button: at click time it calls the Builder's right
 * listener with the dialog, or dismisses the dialog if none is set.
 */
package com.melnodex.oldboy.dialog;

import android.view.View;

class RightButtonListener implements View.OnClickListener {
    RightButtonListener(DDAlertDialog.Builder b, DDAlertDialog alerdlg) {
        this.builder = b;
        this.dialog = alerdlg;
    }

    public void onClick(View v) {

        if (builder.rightListener != null) {
            builder.rightListener.onClick(dialog);
        } else {
            dialog.dismiss();
        }
    }

    final DDAlertDialog dialog;
    final DDAlertDialog.Builder builder;
}
