/*
 * Relays the result of a storage permission request started from a VideoRvListAdapter row back to
 * that adapter. It holds the bean and the row holder, and both onGranted and onDenied pass them to
 * addToDownloads.
 */
package com.melnodex.oldboy.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class RvDownloadCallback implements PermissionHelper.PermissionCallback {
    final VideoRvListAdapter adapter;
    final CommonBean bean;
    final BaseViewHolder holder;

    RvDownloadCallback(VideoRvListAdapter videoRvListAdapter, CommonBean commonBean, BaseViewHolder baseViewHolder) {
        this.adapter = videoRvListAdapter;
        this.bean = commonBean;
        this.holder = baseViewHolder;
    }

    @Override
    public void onDenied(List<String> list, boolean z) {
        this.adapter.addToDownloads(this.bean, this.holder);
    }

    @Override
    public void onGranted(List<String> list, boolean z) {
        this.adapter.addToDownloads(this.bean, this.holder);
    }
}
