/*
 * Action holding one story-info snapshot, which MainPlayListener builds for each onStoryInfo event
 * and hands to notifyListeners. accept passes every stored value, in constructor order, to each
 * listener's onStoryInfo, so all listeners see the same snapshot. A null listener is skipped
 * rather than failing.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.MediaEvents;

class ProgressCallback implements MainPlayController.PlayerAction {
    final MainPlayListener owner;
    final CommonBean bean;
    final long position;
    final long bufferedPosition;
    final long duration;
    final long totalDuration;
    final boolean isPlaying;
    final boolean suppressToast;

    ProgressCallback(MainPlayListener outer, CommonBean bean, long position, long bufferedPosition,
            long duration, long totalDuration, boolean isPlaying, boolean suppressToast) {
        this.owner = outer;
        this.bean = bean;
        this.position = position;
        this.bufferedPosition = bufferedPosition;
        this.duration = duration;
        this.totalDuration = totalDuration;
        this.isPlaying = isPlaying;
        this.suppressToast = suppressToast;
    }

    @Override // MainPlayController.PlayerAction
    public void accept(MediaEvents.PlayerCallback listener) {
        if (listener != null) {
            listener.onStoryInfo(bean, position, bufferedPosition, duration, totalDuration, isPlaying, suppressToast);
        }
    }
}
