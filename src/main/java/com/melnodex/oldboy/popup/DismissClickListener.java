/*
 * Closes the owning popup on any click of the view it is set on.
 */
package com.melnodex.oldboy.popup;

import android.view.View;

/**
 * Dismisses the owning popup on tap.
 */
class DismissClickListener implements View.OnClickListener {
    final BasePopupWindow owner;

    DismissClickListener(BasePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
    }
}
