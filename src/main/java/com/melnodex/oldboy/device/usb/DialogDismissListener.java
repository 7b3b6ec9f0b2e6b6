/*
 * Click handler that dismisses the given UsbConnectDialog; the dialog wires it to its close
 * button.
 */
package com.melnodex.oldboy.device.usb;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final UsbConnectDialog dialog;

    DialogDismissListener(UsbConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
