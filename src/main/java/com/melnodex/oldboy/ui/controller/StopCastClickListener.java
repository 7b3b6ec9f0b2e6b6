/*
 * Click handler whose only action is opening the device popup through the DLNAManager singleton.
 */
package com.melnodex.oldboy.ui.controller;

import android.view.View;

import com.melnodex.oldboy.device.dlna.DLNAManager;

class StopCastClickListener implements View.OnClickListener {

    final DlnaCastController owner;

    StopCastClickListener(DlnaCastController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DLNAManager.getInstance().showDevicePopup();
    }
}
