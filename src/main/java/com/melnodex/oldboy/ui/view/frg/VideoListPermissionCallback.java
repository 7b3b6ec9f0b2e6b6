/*
 * Lets VideoListFrg go on to add its content view once a permission request ends, whether it was
 * granted or denied; the permission list and allTime flag are ignored.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class VideoListPermissionCallback implements PermissionHelper.PermissionCallback {
    final VideoListFrg frag;

    VideoListPermissionCallback(VideoListFrg videoListFrg) {
        this.frag = videoListFrg;
    }

    @Override
    public void onDenied(List<String> list, boolean allTime) {
        this.frag.addContentView();
    }

    @Override
    public void onGranted(List<String> list, boolean allTime) {
        this.frag.addContentView();
    }
}
