/*
 * Click handler that sets the global mIsCan3GDload flag to true, and only then asks the owning
 * DownloadManager to start downloading the captured bean.
 */
package com.melnodex.oldboy.download;

import android.view.View;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;

class Allow3GRetryClickListener implements View.OnClickListener {
    final DownloadManager owner;
    final CommonBean bean;

    Allow3GRetryClickListener(DownloadManager downloadManager, CommonBean b) {
        owner = downloadManager;
        bean = b;
    }

    @Override
    public void onClick(View v) {
        AppRuntimeState.NetworkFlags.mIsCan3GDload = true;
        owner.startDownload(bean);
    }
}
