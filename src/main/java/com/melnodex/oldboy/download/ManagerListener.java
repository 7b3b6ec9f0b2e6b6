/*
 * Bridges download events from the agents to the app's listeners. Item state changes go back into
 * the owning DownloadManager's onStateChanged, which adjusts the queue before notifying listeners
 * itself. Every other callback is posted unchanged to the OBSERVER_DOWNLOAD listeners through
 * MessageManager.asyncNotify.
 */
package com.melnodex.oldboy.download;

import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.listener.DownloadListener2;

class ManagerListener implements DownloadListener2 {

    /**
     * Receives item state changes; set once at construction.
     */
    final DownloadManager owner;

    ManagerListener(DownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public void onItemStateChanged(CommonBean bean, DownloadState state) {
        // Not posted here, because onStateChanged posts the state after adjusting the queue, so
        // listeners are told once.
        owner.onStateChanged(bean, state);
    }

    /**
     * The parameter is final so the anonymous Caller can capture it; each posted callback below
     * follows the same pattern.
     */
    @Override
    public void onTaskAdded(final int taskId) {
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_DOWNLOAD, new MessageManager.Caller<DownloadListener2>() {
            @Override
            public void call() {
                ob.onTaskAdded(taskId);
            }
        });
    }

    @Override
    public void onTaskRemoved(final int taskId) {
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_DOWNLOAD, new MessageManager.Caller<DownloadListener2>() {
            @Override
            public void call() {
                ob.onTaskRemoved(taskId);
            }
        });
    }

    @Override
    public void onItemIndexChanged(final CommonBean bean, final int index) {
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_DOWNLOAD, new MessageManager.Caller<DownloadListener2>() {
            @Override
            public void call() {
                ob.onItemIndexChanged(bean, index);
            }
        });
    }

    @Override
    public void onItemProgress(final CommonBean bean, final long offset) {
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_DOWNLOAD, new MessageManager.Caller<DownloadListener2>() {
            @Override
            public void call() {
                ob.onItemProgress(bean, offset);
            }
        });
    }

    @Override
    public void onQueueChanged(final int totalCount, final int unfinishedCount) {
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_DOWNLOAD, new MessageManager.Caller<DownloadListener2>() {
            @Override
            public void call() {
                ob.onQueueChanged(totalCount, unfinishedCount);
            }
        });
    }
}
