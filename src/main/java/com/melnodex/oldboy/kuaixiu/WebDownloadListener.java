/*
 * Receives WebView download requests and hands the URL, content disposition and MIME type to
 * DeviceUtils.startDownload on the UI thread; user agent and content length are not passed on.
 */
package com.melnodex.oldboy.kuaixiu;

import android.webkit.DownloadListener;

import com.melnodex.oldboy.ui.base.BaseWebViewFrg;
import com.melnodex.oldboy.utils.DeviceUtils;

class WebDownloadListener implements DownloadListener {
	final BaseWebViewFrg activity;

	WebDownloadListener(BaseWebViewFrg a) {
		activity = a;
	}

	@Override
	public void onDownloadStart(final String url, String useragent,
			final String contentDisposition, final String mimetype,
			long contentLength) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DeviceUtils.startDownload(activity, url, contentDisposition,
						mimetype);
			}

		});

	}
}
