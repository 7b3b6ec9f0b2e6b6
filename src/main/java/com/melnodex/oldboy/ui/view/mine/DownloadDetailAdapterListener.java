/*
 * Relays download events to DownloadDetailFrg. An index change refreshes the bean's row using the
 * bean's own mDlProgress, and a state change is handed to onDownloadStateChanged. A task-added rid
 * is passed on to the fragment, while progress and removal events are ignored.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.listener.EmptyDownloadListener;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadState;

class DownloadDetailAdapterListener extends EmptyDownloadListener {

    private final DownloadDetailFrg fragment;

    DownloadDetailAdapterListener(DownloadDetailFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemIndexChanged(CommonBean bean, int pos) {
        // Drops events that arrive for a null bean or before the fragment has an adapter.
        if (null == bean || fragment.adapter == null) {
            return;
        }

        fragment.updateProgress(bean, bean.mDlProgress);
    }

    @Override
    public void onTaskAdded(int rid) {
        fragment.onDownloadRemoved(rid);
    }

    @Override
    public void onItemStateChanged(CommonBean bean, DownloadState state) {
        if (null == bean || fragment.adapter == null) {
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
