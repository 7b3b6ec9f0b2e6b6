/*
 * Handles clicks on the left equity-style button: at click time it calls the Builder's left
 * listener with the dialog, or dismisses the dialog if none is set.
 */
package com.melnodex.oldboy.dialog;

import android.view.View;

class LeftButtonListener implements View.OnClickListener {
    LeftButtonListener(DDAlertDialog.Builder b, DDAlertDialog alerdlg) {
        this.builder = b;
        this.dialog = alerdlg;
    }

    public void onClick(View v) {

        if (builder.leftListener != null) {
            builder.leftListener.onClick(dialog);
        } else {
            dialog.dismiss();
        }
    }

    final DDAlertDialog dialog;
    final DDAlertDialog.Builder builder;
}
