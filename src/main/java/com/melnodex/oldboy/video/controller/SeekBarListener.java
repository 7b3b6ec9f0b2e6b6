/*
 * Seeks live for BaseVideoController while the user drags. Each user change turns the 0 to 1000
 * progress into milliseconds, seeks the player and updates the current-time label. Touch start
 * sets seeking and cancels the progress task; touch end clears the flag, refreshes once and posts
 * the task again.
 */
package com.melnodex.oldboy.video.controller;

class SeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final BaseVideoController controller;
    SeekBarListener(BaseVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        int totalMs = controller.videoPlayer.getDuration();
        // 1L makes the product a long: progress 500 on a 7200000 ms video gives 3600000 ms without
        // int overflow.
        long pro = 1L * totalMs * progress / 1000;
        controller.videoPlayer.seekTo((int) pro);
        if (controller.currentTimeView != null)
            controller.currentTimeView.setText(controller.formatTime((int) pro));
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        controller.seeking = true;
        controller.removeCallbacks(controller.progressTask);

    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        controller.seeking = false;
        controller.updateProgress();
        controller.post(controller.progressTask);
    }
}
