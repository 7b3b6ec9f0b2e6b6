package com.melnodex.oldboy.video.controller;

import java.util.List;

import com.melnodex.oldboy.utils.PermissionHelper;

/**
 * Queues the download whether permission is granted or denied. curBean is read when the
 * callback fires, not when the request was made.
 */
class PermissionListener implements PermissionHelper.PermissionCallback {
    final VideoPlayController controller;
    PermissionListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onDenied(List<String> permissions, boolean exceptPermissionExplicitDenied) {
        controller.addDownload(controller.curBean);
    }

    @Override
    public void onGranted(List<String> permissions, boolean exceptPermissionExplicitDenied) {
        controller.addDownload(controller.curBean);
    }
}
