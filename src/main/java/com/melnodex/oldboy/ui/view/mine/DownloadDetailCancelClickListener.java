/*
 * Cancel button handler: removes the fragment's current download from DownloadManager2 by its rid,
 * then puts the fragment into state 4.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.download.DownloadManager2;

/*
 * 取消下载的回调函数
 */
class DownloadDetailCancelClickListener implements View.OnClickListener {

    private final DownloadDetailFrg fragment;

    DownloadDetailCancelClickListener(DownloadDetailFrg frg) {
        fragment = frg;
    }

    @Override
    public void onClick(View v) {
        // fragment.commonBean must be set before any click.
        DownloadManager2.getInstance().removeBean(fragment.commonBean.mRid);
        fragment.setState(4);
    }
}
