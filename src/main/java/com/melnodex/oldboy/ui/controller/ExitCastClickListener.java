package com.melnodex.oldboy.ui.controller;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

class ExitCastClickListener implements View.OnClickListener {

    final DlnaCastController owner;

    ExitCastClickListener(DlnaCastController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Passes true to hideCastController on the owner's player, then logs exit_cast_screen to
        // analytics.
        owner.player.hideCastController(true);
        UmengInit.Ins_Analytics.sendEvent("tv_dlna", "exit_cast_screen");
    }
}
