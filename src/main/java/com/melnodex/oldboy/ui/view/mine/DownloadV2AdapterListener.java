/*
 * Relays download events to DownloadDetailV2Frg. An index change refreshes the bean's row using
 * the bean's own mDlProgress, and a state change is handed to onDownloadStateChanged. A task-added
 * rid is passed to onResourceChanged, while progress and removal events are ignored.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.listener.EmptyDownloadListener;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadState;

class DownloadV2AdapterListener extends EmptyDownloadListener {
    private final DownloadDetailV2Frg fragment;

    DownloadV2AdapterListener(DownloadDetailV2Frg frg) {
        this.fragment = frg;
    }

    @Override
    public void onItemIndexChanged(CommonBean bean, int pos) {
        // Drops events that arrive for a null bean or before the fragment has a download adapter.
        if (null == bean || fragment.downloadAdapter == null) {
            return;
        }

        fragment.updateDownloadProgress(bean, bean.mDlProgress);
    }

    @Override
    public void onTaskAdded(int rid) {
        fragment.onResourceChanged(rid);
    }

    @Override
    public void onItemStateChanged(CommonBean bean, DownloadState state) {
        if (null == bean || fragment.downloadAdapter == null) {
            return;
        }
        fragment.onDownloadStateChanged(bean, state);
    }

    @Override
    public void onItemProgress(CommonBean bean, long progress) {

    }

    @Override
    public void onTaskRemoved(int rid) {

    }
}
