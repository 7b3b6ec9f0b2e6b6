/*
 * Implements all six DownloadListener2 callbacks with empty bodies, so a subclass overrides only
 * the download events it cares about and inherits no-ops for the rest; an instance used as-is
 * ignores every event.
 */
package com.melnodex.oldboy.listener;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadState;

public class EmptyDownloadListener implements DownloadListener2 {
    @Override
    public void onQueueChanged(int totalCount, int unfinishedCount) {
    }

    @Override
    public void onTaskAdded(int typeAdded) {
    }

    @Override
    public void onTaskRemoved(int typeRemoved) {
    }

    @Override
    public void onItemProgress(CommonBean bean, long len) {
    }

    @Override
    public void onItemIndexChanged(CommonBean bean, int index) {
    }

    @Override
    public void onItemStateChanged(CommonBean bean, DownloadState state) {
    }
}
