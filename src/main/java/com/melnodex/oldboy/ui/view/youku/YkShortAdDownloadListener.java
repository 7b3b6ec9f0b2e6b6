/*
 * Passes download requests from the ad activity's web view to DeviceUtils.startDownload with the
 * URL, content disposition and MIME type.
 */
package com.melnodex.oldboy.ui.view.youku;

import android.webkit.DownloadListener;

import com.melnodex.oldboy.utils.DeviceUtils;

class YkShortAdDownloadListener implements DownloadListener {
    final YkShortAdActivity activity;
    YkShortAdDownloadListener(YkShortAdActivity activity){
        this.activity=activity;
    }
    @Override
    public void onDownloadStart(final String urlAddress, String userAgent, final String contentDisposition, final String mimetype, long length) {

        // runOnUiThread runs the download start on the activity's UI thread, whichever thread
        // delivers the callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.startDownload(activity, urlAddress, contentDisposition, mimetype);
            }
        });
    }
}
