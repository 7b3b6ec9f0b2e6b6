/*
 * Bridges the permission library's grant action to a PermissionCallback, forwarding the granted
 * permission list with isStandardFlow set to true; a null callback turns the grant into a no-op.
 */
package com.melnodex.oldboy.utils;

import com.yanzhenjie.permission.Action;

import java.util.List;

final class PermissionCallbackAdapter implements Action<List<String>> {
    final PermissionHelper.PermissionCallback callback;

    PermissionCallbackAdapter(PermissionHelper.PermissionCallback permissionCallback) {
        this.callback = permissionCallback;
    }

    @Override
    public void onAction(List<String> grantedPermissions) {
        PermissionHelper.PermissionCallback permissionCallback = this.callback;
        if (permissionCallback != null) {
            permissionCallback.onGranted(grantedPermissions, true);
        }
    }
}
