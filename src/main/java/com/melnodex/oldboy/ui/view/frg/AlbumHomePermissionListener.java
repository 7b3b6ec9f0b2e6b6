/*
 * Answers a permission request by calling addContentView on the stored fragment, and does so the
 * same way whether the permissions were denied or granted.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.v4.app.Fragment;

import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class AlbumHomePermissionListener implements PermissionHelper.PermissionCallback {
    /**
     * This must be a VideoListFrg instance, or both callbacks fail with a ClassCastException when
     * they cast it.
     */
    final Fragment fragment;

    final AlbumHomeFrg homeFrag;

    AlbumHomePermissionListener(AlbumHomeFrg homeFrag, Fragment fragment) {
        this.homeFrag = homeFrag;
        this.fragment = fragment;
    }

    @Override
    public void onDenied(List<String> list, boolean shouldRetry) {
        ((VideoListFrg) this.fragment).addContentView();
    }

    @Override
    public void onGranted(List<String> list, boolean isAllGranted) {
        ((VideoListFrg) this.fragment).addContentView();
    }
}
