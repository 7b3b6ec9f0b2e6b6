package com.melnodex.ui.widget.duodialog;

import android.view.View;

/**
 * A dialog button's action that needs no view.
 */
public abstract class OnDialogButtonClickListener implements View.OnClickListener {

    public abstract void onClick();

    @Override
    public void onClick(View v) {
        onClick();
    }
}
