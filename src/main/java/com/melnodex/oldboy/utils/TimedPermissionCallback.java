package com.melnodex.oldboy.utils;

import android.support.annotation.NonNull;

import com.melnodex.oldboy.App;
import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * Uses the same timing check as PermissionQuickDenyCallback but sends no analytics event.
 */
final class TimedPermissionCallback implements Action<List<String>> {
    final long requestTime;
    final PermissionHelper.PermissionCallback listener;

    TimedPermissionCallback(long requestTimeParam, PermissionHelper.PermissionCallback listenerParam) {
        this.requestTime = requestTimeParam;
        this.listener = listenerParam;
    }

    @Override
    public void onAction(@NonNull List<String> perms) {
        // Example: if the callback comes 300 ms after the request and the permissions are missing,
        // the flag is true; at 600 ms it is false.
        boolean noPermission = (System.currentTimeMillis() - requestTime < 500L) && !PermissionHelper.hasPermissions(App.getInstance(), perms);

        if (listener != null) {
            listener.onDenied(perms, noPermission);
        }
    }
}
