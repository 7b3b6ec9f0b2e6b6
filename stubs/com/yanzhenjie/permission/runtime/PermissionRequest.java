// Stand-in for AndPermission 2.0.x's PermissionRequest (com.yanzhenjie.permission, not served by
// any registry): asks for the permissions not held through the invisible BridgeActivity, then
// checks again and calls onGranted with all of them or onDenied with those still missing.
package com.yanzhenjie.permission.runtime;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.RequestManager;
import com.yanzhenjie.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest implements RequestExecutor {
    private final Source source;
    private final String[] permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;
    private List<String> deniedPermissions;

    PermissionRequest(Source source, String[] permissions) {
        this.source = source;
        this.permissions = permissions;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        deniedPermissions = getDeniedPermissions();
        if (deniedPermissions.isEmpty()) {
            dispatch();
            return;
        }
        List<String> rationaleList = new ArrayList<>();
        for (String permission : deniedPermissions) {
            if (source.isShowRationalePermission(permission)) {
                rationaleList.add(permission);
            }
        }
        if (rationale != null && !rationaleList.isEmpty()) {
            rationale.showRationale(source.getContext(), rationaleList, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        int id = RequestManager.get().add(this::dispatch);
        BridgeActivity.requestPermission(source, id, deniedPermissions.toArray(new String[0]));
    }

    private void dispatch() {
        List<String> stillDenied = getDeniedPermissions();
        if (stillDenied.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(stillDenied);
        }
    }

    private List<String> getDeniedPermissions() {
        Context context = source.getContext();
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }
}
