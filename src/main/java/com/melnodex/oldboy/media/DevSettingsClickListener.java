/*
 * Click handler that opens the system developer settings through DevUtils for the activity last
 * attached to StoryPlayerManager.
 */
package com.melnodex.oldboy.media;

import android.view.View;

import com.melnodex.base.utils.DevUtils;

class DevSettingsClickListener implements View.OnClickListener {
	final StoryPlayerManager manager;

	DevSettingsClickListener(StoryPlayerManager sa) {
		manager = sa;
	}

	@Override
	public void onClick(View v) {
		DevUtils.openDeveloperSettings(StoryPlayerManager.activity);
	}
}
