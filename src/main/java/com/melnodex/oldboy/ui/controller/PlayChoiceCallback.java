/*
 * Picks casting or local playback from a permission result: a grant casts the bean to a DLNA
 * device, a denial plays or caches it as MP4 through the owner's activity.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.device.dlna.DLNAManager;
import com.melnodex.oldboy.utils.PermissionHelper;
import com.melnodex.oldboy.video.mgr.VideoCacheManager;

import java.util.List;

class PlayChoiceCallback implements PermissionHelper.PermissionCallback {

    final DlnaCastController owner;
    final CommonBean bean;

    PlayChoiceCallback(DlnaCastController owner, CommonBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onGranted(List<String> permissions, boolean success) {
        DLNAManager.getInstance().castMedia(bean);
    }

    @Override
    public void onDenied(List<String> permissions, boolean success) {
        // The cache manager is obtained with the owner's activity, so owner.activity must be set
        // when a denial arrives.
        VideoCacheManager videoCacheManager = VideoCacheManager.getInstance(owner.activity);
        videoCacheManager.playOrCacheVideo(bean, "MP4");
    }
}
