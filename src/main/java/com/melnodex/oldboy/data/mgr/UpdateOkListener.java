/*
 * Confirm button of the update dialog: runs AppUpdateMgr.performUpdate, which picks market or
 * download, then sends the dialog-confirm analytics event.
 */
package com.melnodex.oldboy.data.mgr;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

class UpdateOkListener implements View.OnClickListener {
    final AppUpdateMgr owner;

    UpdateOkListener(AppUpdateMgr owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.performUpdate();
        UmengInit.Ins_Analytics.sendEvent("EVENT_UPDATE_DIALOG_OK");
    }
}
