/*
 * Click handler that restarts casting on its DlnaCastController, then logs retry_cast_screen under
 * the tv_dlna analytics event.
 */
package com.melnodex.oldboy.ui.controller;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

class RetryCastClickListener implements View.OnClickListener {

    final DlnaCastController owner;

    RetryCastClickListener(DlnaCastController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startCasting();
        UmengInit.Ins_Analytics.sendEvent("tv_dlna", "retry_cast_screen");
    }
}
