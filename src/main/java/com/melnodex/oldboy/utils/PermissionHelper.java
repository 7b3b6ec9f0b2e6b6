/*
 * Wraps the AndPermission runtime-permission library behind static helpers that check and request
 * storage, phone-state and camera permissions, open the app's settings page and show
 * PermissionDialog prompts. The request helpers first check the permissions against the App
 * instance. If all are already held, they report onGranted at once with isStandardFlow false and
 * start no runtime request. Otherwise they start a request whose rationale step re-runs it
 * immediately, and adapter objects route its grant and denial results to the caller's
 * PermissionCallback. A null callback is allowed; on the already-granted path nothing is then
 * reported.
 */
package com.melnodex.oldboy.utils;

import android.app.Activity;
import android.content.Context;

import com.melnodex.common.permission.PermissionDialog;
import com.melnodex.oldboy.App;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.Arrays;
import java.util.List;

public class PermissionHelper {
    /**
     * Request code passed when starting the settings screen in openAppSettings, so its result can
     * be told apart from other activity results.
     */
    private static final int REQUEST_CODE = 1;

    public interface PermissionCallback {
        /**
         * isStandardFlow is false when the permissions were already held and true when the grant
         * arrives through PermissionCallbackAdapter.
         */
        void onGranted(List<String> grantedPermissions, boolean isStandardFlow);
        void onDenied(List<String> deniedPermissions, boolean hasQuickDeny);
    }

    /**
     * Continues the request right away without showing any explanation, so a rationale step never
     * holds the request back.
     */
    public static class RationaleHandler implements Rationale<List<String>> {
        @Override
        public void showRationale(Context context, List<String> deniedPermissions, RequestExecutor requestExecutor) {
            requestExecutor.execute();
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    public static boolean hasPermissionGroups(Context context, String[]... permissionGroups) {
        return AndPermission.hasPermissions(context, permissionGroups);
    }

    /**
     * Converts the list to an array for the varargs check; a null list throws before the library
     * is reached.
     */
    public static boolean hasPermissions(Context context, List<String> permissions) {
        return AndPermission.hasPermissions(context, permissions.toArray(new String[0]));
    }

    /**
     * The start time is taken just before the request and handed to the denial handler together
     * with the callback.
     */
    private static void requestPermissions(PermissionCallback callback, String... permissions) {
        if (hasPermissions(App.getInstance(), permissions)) {
            if (callback != null) {
                callback.onGranted(Arrays.asList(permissions), false);
            }
            return;
        }

        long startTime = System.currentTimeMillis();
        AndPermission.with(App.getInstance())
                .runtime()
                .permission(permissions)
                .rationale(new RationaleHandler())
                .onGranted(new PermissionCallbackAdapter(callback))
                .onDenied(new TimedPermissionCallback(startTime, callback))
                .start();
    }

    public static void requestStorage(PermissionCallback callback) {
        requestPermissions(callback,
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Uses the same check-then-request flow as requestPermissions, but grants go to
     * PermissionGrantedCallback and denials to PermissionQuickDenyCallback.
     */
    public static void requestStorageWithCheck(PermissionCallback callback) {
        String[] storagePermissions = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };

        if (hasPermissions(App.getInstance(), storagePermissions)) {
            if (callback != null) {
                callback.onGranted(Arrays.asList(storagePermissions), false);
            }
            return;
        }

        long startTime = System.currentTimeMillis();
        AndPermission.with(App.getInstance())
                .runtime()
                .permission(storagePermissions)
                .rationale(new RationaleHandler())
                .onGranted(new PermissionGrantedCallback(callback))
                .onDenied(new PermissionQuickDenyCallback(startTime, callback))
                .start();
    }

    public static void requestStorageAndPhoneState(PermissionCallback callback) {
        requestPermissions(callback,
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
    }

    public static void requestCamera(PermissionCallback callback) {
        requestPermissions(callback, "android.permission.CAMERA");
    }

    public static boolean hasStoragePermission() {
        return hasPermissions(App.getInstance(),
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static boolean hasPhoneStatePermission() {
        return hasPermissions(App.getInstance(), "android.permission.READ_PHONE_STATE");
    }

    /**
     * Opens the app's settings page through the library and tags the launch with REQUEST_CODE.
     */
    public static void openAppSettings(Activity activity) {
        AndPermission.with(activity)
                .runtime()
                .setting()
                .start(REQUEST_CODE);
    }

    public static void showStorageDialog(Activity activity) {
        new PermissionDialog.Builder(activity)
                .setPermissionType(2)
                .create().show();
    }

    public static void showCameraDialog(Activity activity) {
        new PermissionDialog.Builder(activity)
                .setPermissionType(1)
                .create().show();
    }
}
