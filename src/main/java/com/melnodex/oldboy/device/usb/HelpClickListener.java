package com.melnodex.oldboy.device.usb;

import android.content.Intent;
import android.view.View;

import com.melnodex.oldboy.ui.base.BaseWebViewFrg;
import com.melnodex.oldboy.network.ApiUrls;

/**
 * Help-button handler: starts BaseWebViewFrg on the USB copy help page from the dialog's
 * activity, then dismisses the dialog.
 */
class HelpClickListener implements View.OnClickListener {
    final UsbConnectDialog dialog;

    HelpClickListener(UsbConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dialog.activity, BaseWebViewFrg.class);
        intent.putExtra("url", ApiUrls.getUsbCopyUrl());
        intent.putExtra("title", "拷贝U盘帮助");
        intent.putExtra("isZoom", true);
        dialog.activity.startActivity(intent);
        dialog.dismiss();
    }
}
