/*
 * Links the player seek bar to an MvPluginView. Starting a touch sets mDlnaPaused, which lets
 * onProgressChanged recompute mLoadingCount from progress and refresh the time label. Ending a
 * touch converts the final progress into a position in the duration's units. It then seeks the
 * cast controller when casting, or the local player otherwise, stores the returned value in
 * mSkipProgress and clears mDlnaPaused. Every progress change, including programmatic ones, hides
 * the buffering tip.
 */
package com.melnodex.oldboy.test;

import android.view.View;
import android.widget.SeekBar;

import com.melnodex.oldboy.ui.utils.FormatUtils;
import com.melnodex.ui.utils.ClickThrottle;

class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MvPluginView owner;

    PlayerSeekBarListener(MvPluginView mvPluginView) {
        this.owner = mvPluginView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.owner.mBufferingTips.getVisibility() == View.VISIBLE) {
            this.owner.mBufferingTips.setVisibility(View.GONE);
        }

        float duration = this.owner.getDuration();

        // Only user drags with a known duration change the label. During a drag, progress is
        // scaled: progress 50 of max 100 with duration 200000 gives 100000. Otherwise the same
        // scaling applies, and only when mLoadingCount is already positive.
        if (duration > 0.0F && fromUser) {
            if (this.owner.mDlnaPaused) {
                this.owner.mLoadingCount = (int) ((float) progress * duration / (float) seekBar.getMax());
            } else if (this.owner.mLoadingCount > 0) {
                this.owner.mLoadingCount = (int) ((float) progress * duration / (float) seekBar.getMax());
            }

            this.owner.mTimeText.setText(FormatUtils.formatDuration(this.owner.mLoadingCount));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // This flag is what lets onProgressChanged recompute mLoadingCount on every drag step.
        this.owner.mDlnaPaused = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A second release within 500 ms under the same key skips the seek entirely.
        if (ClickThrottle.canClick("MainPlayUIController-onStopTrackingTouch", 500L)) {
            float duration = this.owner.getDuration();
            // Progress 30 of max 100 with duration 60000 gives seekPos 18000, and a duration of 0
            // gives 0.
            int seekPos = (int) ((float) seekBar.getProgress() * duration / (float) seekBar.getMax());
            if (this.owner.mCasting) {
                this.owner.mSkipProgress = this.owner.mCastController.seekTo(seekPos);
            } else if (this.owner.mVideoPlayer != null) {
                this.owner.mSkipProgress = this.owner.mVideoPlayer.seekTo(seekPos);
            }
        }

        // The flag is cleared outside the throttle check, so a skipped seek still ends drag mode.
        this.owner.mDlnaPaused = false;
    }
}
