package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

/**
 * Whether permission is granted or denied, the pause-all button goes on to pause or start all of
 * the album's downloads.
 */
class DownloadDetailRefreshCallback implements PermissionHelper.PermissionCallback {

    private final DownloadDetailFrg fragment;

    DownloadDetailRefreshCallback(DownloadDetailFrg frg) {
        fragment = frg;
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean alwaysDenied) {
        fragment.toggleAllDownloads();
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean all) {
        fragment.toggleAllDownloads();
    }
}
