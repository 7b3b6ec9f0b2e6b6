/*
 * Permission callback for DownloadDetailV2Frg that calls addLoadingView() on grant and on denial
 * alike, so the fragment's next step runs whatever the user answers.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class DownloadV2RefreshCallback implements PermissionHelper.PermissionCallback {

    private final DownloadDetailV2Frg fragment;

    DownloadV2RefreshCallback(DownloadDetailV2Frg frg) {
        fragment = frg;
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean alwaysDenied) {
        // A permanent denial gets no dialog here.
        fragment.addLoadingView();
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean all) {
        fragment.addLoadingView();
    }
}
