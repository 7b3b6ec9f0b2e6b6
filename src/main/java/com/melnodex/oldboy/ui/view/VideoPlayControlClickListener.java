/*
 * Every click on the bound view calls handleBack on the activity, whichever view was clicked.
 */
package com.melnodex.oldboy.ui.view;

import android.view.View;

class VideoPlayControlClickListener implements View.OnClickListener {
	final VideoPlayActivity activity;

	VideoPlayControlClickListener(VideoPlayActivity paramVideoPlayActivity) {
		this.activity = paramVideoPlayActivity;
	}

	public void onClick(View paramView) {
		activity.handleBack();
	}
}
