/*
 * Relays the result of a storage permission request started from a VideoListAdapter row back to
 * that adapter. It keeps the bean and the row holder, and both onGranted and onDenied end in the
 * same addToDownload call with them.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class DownloadCallback implements PermissionHelper.PermissionCallback {
    final VideoListAdapter adapter;
    final CommonBean bean;
    final VideoListAdapter.VideoViewHolder holder;

    DownloadCallback(VideoListAdapter videoListAdapter, CommonBean commonBean, VideoListAdapter.VideoViewHolder videoViewHolder) {
        this.adapter = videoListAdapter;
        this.bean = commonBean;
        this.holder = videoViewHolder;
    }

    @Override
    public void onDenied(List<String> list, boolean z) {
        this.adapter.addToDownload(this.bean, this.holder);
    }

    @Override
    public void onGranted(List<String> list, boolean z) {
        this.adapter.addToDownload(this.bean, this.holder);
    }
}
