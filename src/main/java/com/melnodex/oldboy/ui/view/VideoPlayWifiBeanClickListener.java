package com.melnodex.oldboy.ui.view;

import android.view.View;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;

class VideoPlayWifiBeanClickListener implements View.OnClickListener {
	final VideoPlayActivity activity;

	final CommonBean bean;

	VideoPlayWifiBeanClickListener(VideoPlayActivity activity,
								   CommonBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	/**
	 * Sets the process-wide flag before playYoukuDownloaded, then plays the bean fixed at construction.
	 */
	public void onClick(View paramView) {
		AppRuntimeState.PLAY_NOT_WIFI = true;
		activity.playYoukuDownloaded(bean, null);
	}
}
