/*
 * Callback interface extending MessageListener for download events: queue totals with unfinished
 * counts, tasks added or removed by an int type, and per-item progress, index and DownloadState
 * changes for a CommonBean.
 */
package com.melnodex.oldboy.listener;

import com.melnodex.oldboy.base.messagemgr.MessageListener;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadState;

public interface DownloadListener2 extends MessageListener {
    public void onQueueChanged(int totalCount, int unfinishedCount);

    public void onTaskAdded(int typeAdded);

    public void onTaskRemoved(int typeRemoved);

    public void onItemProgress(CommonBean bean, long len);

    public void onItemIndexChanged(CommonBean bean, int index);

    public void onItemStateChanged(CommonBean bean, DownloadState state);
}
