/*
 * Permission-grant action: sends a "granted" analytics event for the download permission, then
 * calls the listener's onGranted, if there is a listener, with the flag set to true.
 */
package com.melnodex.oldboy.utils;

import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.yanzhenjie.permission.Action;

import java.util.List;

final class PermissionGrantedCallback implements Action<List<String>> {
    final PermissionHelper.PermissionCallback listener;

    PermissionGrantedCallback(PermissionHelper.PermissionCallback listenerParam) {
        this.listener = listenerParam;
    }

    @Override
    public void onAction(List<String> perms) {
        UmengInit.Ins_Analytics.sendEvent("event_down_permission","granted");
        if (listener != null) {
            listener.onGranted(perms, true);
        }
    }
}
