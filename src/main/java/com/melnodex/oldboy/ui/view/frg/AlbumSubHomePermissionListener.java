/*
 * Answers a permission request by calling addContentView on the stored fragment, the same whether
 * the permissions were denied or granted.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.v4.app.Fragment;

import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class AlbumSubHomePermissionListener implements PermissionHelper.PermissionCallback {
    /**
     * This must be a VideoListFrg instance, or both callbacks fail with a ClassCastException when
     * they cast it.
     */
    final Fragment fragment;

    final AlbumSubHomeFrg subHomeFrag;

    AlbumSubHomePermissionListener(AlbumSubHomeFrg subHomeFrag, Fragment fragment) {
        this.subHomeFrag = subHomeFrag;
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
