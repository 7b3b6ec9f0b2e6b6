package com.melnodex.oldboy.utils;

import android.support.annotation.NonNull;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * Denial callback that also reports an analytics event.
 */
final class PermissionQuickDenyCallback implements Action<List<String>> {
    final long requestTime;
    final PermissionHelper.PermissionCallback listener;

    PermissionQuickDenyCallback(long requestTimeParam, PermissionHelper.PermissionCallback listenerParam) {
        this.requestTime = requestTimeParam;
        this.listener = listenerParam;
    }

    @Override
    public void onAction(@NonNull List<String> perms) {
        // A denial arriving within 500 ms of the request while the permissions are still missing
        // sets the flag. The denied event is sent only when the flag is false.
        boolean noPermission = (System.currentTimeMillis() - requestTime < 500L) && !PermissionHelper.hasPermissions(App.getInstance(), perms);

        if(!noPermission){//拒绝权限 上报服务器
            UmengInit.Ins_Analytics.sendEvent("event_down_permission","denied");
        }
        if (listener != null) {
            listener.onDenied(perms, noPermission);
        }
    }
}
