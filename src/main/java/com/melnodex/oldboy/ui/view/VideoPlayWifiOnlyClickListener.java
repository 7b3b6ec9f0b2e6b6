/*
 * Click handler that only sets the global PLAY_NOT_WIFI flag to true. Unlike its siblings, it
 * starts no playback and never uses the stored activity.
 */
package com.melnodex.oldboy.ui.view;

import android.view.View;

import com.melnodex.oldboy.data.global.AppRuntimeState;

class VideoPlayWifiOnlyClickListener implements View.OnClickListener {
	final VideoPlayActivity activity;

	VideoPlayWifiOnlyClickListener(VideoPlayActivity paramVideoPlayActivity) {
		activity = paramVideoPlayActivity;
	}

	public void onClick(View paramView) {
		AppRuntimeState.PLAY_NOT_WIFI = true;
	}
}
