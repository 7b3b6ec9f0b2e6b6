/*
 * Dialog button handler that dismisses the dialog, calls the page's JavaScript function ddshare()
 * through a javascript: URL when the web view exists, and records an "ok" analytics event under
 * EVENT_QUIT_MUSICALBUM.
 */
package com.melnodex.oldboy.kuaixiu;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ShareConfirmListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.webView != null) {
			activity.webView.loadUrl("javascript:ddshare()");

		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("act", "ok");
		MobclickAgent.onEvent(activity, "EVENT_QUIT_MUSICALBUM", map);
	}

	final MusicAlbumActivity activity;

	ShareConfirmListener(MusicAlbumActivity ac) {
		activity = ac;
	}
}
