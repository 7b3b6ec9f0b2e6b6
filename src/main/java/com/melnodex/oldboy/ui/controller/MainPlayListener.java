/*
 * Relay that the audio engine calls once addListener has installed it as the player callback. Each
 * event first updates the controller's cached state where needed. It is then wrapped in a
 * PlayerAction and fanned out to every registered listener through notifyListeners. The buffering
 * event also drives the controller's buffering pause logic and posts work to the UI thread.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.MediaEvents;

class MainPlayListener implements MediaEvents.PlayerCallback {
    final MainPlayController mainController;

    MainPlayListener(MainPlayController controller) {
        this.mainController = controller;
    }

    @Override // com.melnodex.oldboy.media.MediaEvents.PlayerCallback
    public void onDuration(boolean isLocal, long duration) {

    }

    @Override // com.melnodex.oldboy.media.MediaEvents.PlayerCallback
    public void onSeek(boolean isLocal, long pos) {
        if (isCancelled()) {
            return;
        }
        // The seek position is cached as totalDuration, the value onStopTrackingTouch uses to
        // scale seek steps.
        mainController.totalDuration = pos;
        mainController.notifyListeners(new SeekCallback(this, isLocal, pos));
    }

    @Override // com.melnodex.oldboy.media.MediaEvents.PlayerCallback
    public void onBuffer(boolean isLocal, long pos) {
        if (isCancelled()) {
            return;
        }
        // Pairs the new buffered position with the controller's last duration, so the buffer check
        // uses the length from the latest onProgress.
        mainController.onBufferUpdate(mainController.duration, pos);
        mainController.activity.runOnUiThread(new ProgressCapture(this, isLocal, pos));
    }

    @Override // com.melnodex.oldboy.media.MediaEvents.PlayerCallback
    public void onProgress(boolean isLocal, long pos) {
        if (isCancelled()) {
            return;
        }
        // Cached as duration, the length that onBufferUpdate later pairs with each buffered
        // position.
        mainController.duration = pos;
        mainController.notifyListeners(new SeekPositionCallback(this, isLocal, pos));
    }

    @Override // com.melnodex.oldboy.media.MediaEvents.PlayerCallback
    public void onStart() {
    }

    @Override // com.melnodex.oldboy.media.MediaEvents.PlayerCallback
    public void onStatusChanged(boolean isLocal, int newStatus, int extra1, int extra2) {
    }

    @Override // com.melnodex.oldboy.media.MediaEvents.PlayerCallback
    public void onMusicChanged(boolean isLocal, CommonBean play) {
        mainController.notifyListeners(new PlayStartCallback(this, isLocal, play));
    }

    @Override // com.melnodex.oldboy.media.MediaEvents.PlayerCallback
    public void onSwitch(boolean isLocal, CommonBean cur) {
        if (isCancelled()) {
            return;
        }
        mainController.isLoading = false;
        // The loading flag and current bean are updated before the fan-out, so any listener added
        // afterwards is replayed the new bean.
        mainController.currentBean = cur;
        mainController.notifyListeners(new PlayStopCallback(this, isLocal, cur));
    }

    @Override // com.melnodex.oldboy.media.MediaEvents.PlayerCallback
    public void onLoading(boolean isLocal) {
        if (isCancelled()) {
            return;
        }
        mainController.notifyListeners(new PauseCallback2(this, isLocal));
    }

    @Override // com.melnodex.oldboy.media.MediaEvents.PlayerCallback
    public void onStoryInfo(CommonBean info, long pos, long buffer, long total, long totalDuration, boolean isDownloaded, boolean suppressToast) {
        if (isCancelled()) {
            return;
        }
        mainController.notifyListeners(new ProgressCallback(this, info, pos, buffer, total, totalDuration, isDownloaded, suppressToast));
    }

    @Override // com.melnodex.oldboy.media.MediaEvents.PlayerCallback
    public void onMute(boolean isMute) {
        if (isCancelled()) {
            return;
        }
        // Handled by setPausedState, which switches to the UI thread before notifying listeners.
        mainController.setPausedState(isMute);
    }

    @Override // com.melnodex.oldboy.media.MediaEvents.PlayerCallback
    public void onStop() {
        if (isCancelled()) {
            return;
        }
        mainController.notifyListeners(new StopCallback(this));
    }

    private boolean isCancelled() {
        return false;
    }
}
