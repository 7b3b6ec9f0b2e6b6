/*
 * Every click calls handleBack on the activity given at construction; the clicked view is ignored,
 * the same as the other control listeners.
 */
package com.melnodex.oldboy.ui.view;

import android.view.View;

class VideoPlayControlClickListenerAlt implements View.OnClickListener {
    final VideoPlayActivity activity;

    VideoPlayControlClickListenerAlt(VideoPlayActivity paramVideoPlayActivity) {
        this.activity = paramVideoPlayActivity;
    }

    public void onClick(View paramView) {
        activity.handleBack();
    }
}
