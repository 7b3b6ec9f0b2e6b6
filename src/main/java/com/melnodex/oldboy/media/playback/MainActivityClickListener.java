/*
 * Click handler for the dialog button that opens the system developer settings, started from the
 * main activity held in AppRuntimeState; it also keeps the video controller that created it.
 */
package com.melnodex.oldboy.media.playback;

import android.view.View;

import com.melnodex.base.utils.DevUtils;
import com.melnodex.oldboy.data.global.AppRuntimeState;

class MainActivityClickListener implements View.OnClickListener {
    final VideoPlaybackController controller;

    MainActivityClickListener(VideoPlaybackController owner) {
        super();
        controller = owner;
    }

    @Override
    public void onClick(View view) {
        DevUtils.openDeveloperSettings(AppRuntimeState.MainActivity);
    }
}
