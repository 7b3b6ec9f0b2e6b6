/*
 * Handles video-ad panel events for an MvPluginView. When the panel shows, a banner ad is
 * scheduled unless casting; when it hides, the banner panel is switched off. On dismiss, a casting
 * session invokes mCastCallback with two nulls; otherwise a paused local player is resumed.
 */
package com.melnodex.oldboy.test;

import com.melnodex.oldboy.ad.view.VideoAdView;

class AdPlayerListener implements VideoAdView.AdCallback {
    final MvPluginView owner;

    AdPlayerListener(MvPluginView mvPluginView) {
        this.owner = mvPluginView;
    }

    @Override
    public void onAdPanelChanged(boolean isShow) {
        if (isShow) {
            if (!this.owner.isCasting()) {
                this.owner.mBannerAdView.scheduleAd(owner.mActivity);
            }
        } else {
            this.owner.mBannerAdView.setAdPanelVis(false);
        }

    }

    @Override
    public void onDismiss() {
        if (this.owner.isCasting()) {
            if (this.owner.mCastCallback != null) {
                this.owner.mCastCallback.invoke(null, null);
            }
        } else if (this.owner.mPlayerController != null && !this.owner.mPlayerController.isPlaying()) {
            this.owner.mPlayerController.togglePlay();
        }

    }
}
