/*
 * Click listener whose onClick does nothing when the view is clicked.
 */
package com.melnodex.oldboy.download;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final DownloadManager owner;

    NoOpClickListener(DownloadManager downloadManager) {
        owner = downloadManager;
    }

    @Override
    public void onClick(View v) {
    }
}
