/*
 * Forwards the window's dismiss event to the owner's notifyDismissed, which calls the owner's
 * DismissCallback when one is set.
 */
package com.melnodex.oldboy.popup;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final BasePopupWindow owner;

    DismissListener(BasePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        this.owner.notifyDismissed();
    }
}
