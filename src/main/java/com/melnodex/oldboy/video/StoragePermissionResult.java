package com.melnodex.oldboy.video;

import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

/**
 * Storage permission for a local video of PostMvPlayer: granted plays it, denied tells the
 * storage-denied listener.
 */
class StoragePermissionResult implements PermissionHelper.PermissionCallback {
    final PostMvPlayer player;

    StoragePermissionResult(PostMvPlayer player) {
        this.player = player;
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean isStandardFlow) {
        player.realPlayVideo();
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean hasQuickDeny) {
        if (player.storageDeniedListener != null) {
            player.storageDeniedListener.onResult(false);
        }
    }
}
