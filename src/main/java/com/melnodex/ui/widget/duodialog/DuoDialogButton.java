package com.melnodex.ui.widget.duodialog;

import android.view.View;

/**
 * One button of a DuoDialogBuilder dialog: its text and its action (null: the button only closes
 * the dialog).
 */
public class DuoDialogButton {

    final String text;
    final View.OnClickListener listener;

    public DuoDialogButton(String text, View.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
