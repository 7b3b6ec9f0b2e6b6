/*
 * Reacts to the video ad panel. On dismiss it records the show time and clears adCountdownShowing,
 * then resumes the cast through adCallback or resumes paused local playback. When the panel is
 * shown outside casting, it schedules the banner ad; when the panel is hidden, it hides the
 * banner's ad panel.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.oldboy.ad.InsertAdPolicy;
import com.melnodex.oldboy.ad.view.VideoAdView;

class AdPanelListener implements VideoAdView.AdCallback {
    final VideoPlayController controller;
    AdPanelListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss() {
        InsertAdPolicy.getInstance().setLastShowTime(System.currentTimeMillis());
        controller.adCountdownShowing = false;
        // The time and flag are already set by this point, so a dismiss while an ad plays still
        // counts as a show.
        if (controller.isAdPlaying()) {
            return;
        }
        if (controller.isCasting()) {
            if (controller.adCallback != null) {
                controller.adCallback.invoke(null, null);
            }
        } else if (controller.playController != null) {
            if (!controller.playController.isPlaying())
                controller.playController.togglePlay();
        }
    }

    @Override
    public void onAdPanelChanged(boolean shown) {
        if (shown) {
            if (!controller.isCasting()) {
                controller.bannerAdView.scheduleAd(controller.activity);
            }
        } else {
            controller.bannerAdView.setAdPanelVis(false);
        }
    }
}
