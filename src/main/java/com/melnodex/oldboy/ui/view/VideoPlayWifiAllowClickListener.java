/*
 * Click handler that allows play off Wi-Fi. It sets the global PLAY_NOT_WIFI flag to true first,
 * then calls startPlayback on the activity.
 */
package com.melnodex.oldboy.ui.view;

import android.view.View;

import com.melnodex.oldboy.data.global.AppRuntimeState;

class VideoPlayWifiAllowClickListener implements View.OnClickListener {
	final VideoPlayActivity activity;

	VideoPlayWifiAllowClickListener(VideoPlayActivity paramVideoPlayActivity) {
		this.activity = paramVideoPlayActivity;
	}

	public void onClick(View paramView) {
		AppRuntimeState.PLAY_NOT_WIFI = true;
		activity.startPlayback();
	}
}
