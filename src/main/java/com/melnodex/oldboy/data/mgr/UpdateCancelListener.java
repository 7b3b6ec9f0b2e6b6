/*
 * Cancel button of the update dialog: adds one to the stored cancel count, so after two cancels of
 * the same version AppUpdateMgr stops offering it.
 */
package com.melnodex.oldboy.data.mgr;

import android.view.View;

class UpdateCancelListener implements View.OnClickListener {
    final AppUpdateMgr owner;

    UpdateCancelListener(AppUpdateMgr owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int cancelCount = AppPrefs.getUpdateCancelCount();
        ++cancelCount;
        AppPrefs.setUpdateCancelCount(cancelCount);
    }
}
