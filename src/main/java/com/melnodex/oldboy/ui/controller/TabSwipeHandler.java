package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.listener.EmptyDownloadListener;

/**
 * On a download queue change, the dock badge is hidden while the last page is shown; otherwise it
 * follows whether any download is unfinished.
 */
class TabSwipeHandler extends EmptyDownloadListener {
    final MainTabController owner;

    TabSwipeHandler(MainTabController outer) {
        this.owner = outer;
    }

    @Override // com.melnodex.oldboy.listener.EmptyDownloadListener, com.melnodex.oldboy.listener.DownloadListener2
    public void onQueueChanged(int totalCount, int unfinishedCount) {
        if (this.owner.viewPager.getCurrentItem() == this.owner.beans.size() - 1) {
            this.owner.setDockVisible(0);
        } else {
            this.owner.setDockVisible(unfinishedCount);
        }
    }
}
