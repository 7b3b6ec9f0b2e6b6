/*
 * Confirm button of the mobile-data warning: starts the direct download through
 * AppUpdateMgr.startDownload.
 */
package com.melnodex.oldboy.data.mgr;

import android.view.View;

class UpdateLaterListener implements View.OnClickListener {
    final AppUpdateMgr owner;

    UpdateLaterListener(AppUpdateMgr owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startDownload();
    }
}
