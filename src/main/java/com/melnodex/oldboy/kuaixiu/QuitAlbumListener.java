/*
 * Dialog button handler that dismisses the dialog, records a "cancel" analytics event under
 * EVENT_QUIT_MUSICALBUM, then moves the album web view back one page or, with no history left,
 * finishes the activity.
 */
package com.melnodex.oldboy.kuaixiu;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class QuitAlbumListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("act", "cancel");
		MobclickAgent.onEvent(activity, "EVENT_QUIT_MUSICALBUM", map);
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}

	final MusicAlbumActivity activity;

	QuitAlbumListener(MusicAlbumActivity ac) {
		activity = ac;
	}
}
