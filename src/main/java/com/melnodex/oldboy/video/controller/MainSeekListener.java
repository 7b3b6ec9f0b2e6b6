/*
 * Maps seek bar positions to playback milliseconds. During a drag, or while a pending position is
 * already set, each user change stores progress * duration / max in pendingState and shows it in
 * timeText. Releasing the bar seeks the cast controller or the local player to that position and
 * stores seekTo's result in seekPending.
 */
package com.melnodex.oldboy.video.controller;

import android.widget.SeekBar;

import com.melnodex.oldboy.ui.utils.FormatUtils;
import com.melnodex.ui.utils.ClickThrottle;

class MainSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayController controller;
    MainSeekListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float duration = controller.getDuration();
        // Skips programmatic changes and unknown durations; the negated comparison also rejects
        // NaN.
        if (!(duration > 0f) || !fromUser) {
            return;
        }
        if (controller.seekBarTracking) {
            // Progress 250 of max 1000 on a 120000 ms duration gives pendingState 30000.
            controller.pendingState = (int) (progress * duration / seekBar.getMax());
        } else if (controller.pendingState > 0) {
            controller.pendingState = (int) (progress * duration / seekBar.getMax());
        }
        controller.timeText.setText(FormatUtils.formatDuration(controller.pendingState));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.seekBarTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks at most once per 500 ms under this key. A throttled release still clears
        // seekBarTracking below.
        if (ClickThrottle.canClick("MainPlayUIController-onStopTrackingTouch", 500L)) {
            float duration = controller.getDuration();
            // Reads the released bar position rather than pendingState, so the seek target is
            // always recomputed from the current duration.
            int skipTo = (int) (seekBar.getProgress() * duration / seekBar.getMax());
            if (controller.casting) {
                controller.seekPending = controller.castController.seekTo(skipTo);
            } else if (controller.player != null) {
                controller.seekPending = controller.player.seekTo(skipTo);
            }
        }
        controller.seekBarTracking = false;
    }
}
