/*
 * Stops the controller's progress timer once the playlist leaves the idle scroll state, whether
 * the user drags or the list flings. Returning to idle doesn't restart the timer, and onScroll
 * does nothing.
 */
package com.melnodex.oldboy.video.controller;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final VideoPlayController controller;
    ScrollListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            controller.stopProgressTimer();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
