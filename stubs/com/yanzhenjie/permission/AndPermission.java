// Stand-in for AndPermission 2.0.x's entry point (com.yanzhenjie.permission, not served by any
// registry): with(...) starts a request or the settings page; the checks use ContextCompat and
// shouldShowRequestPermissionRationale.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.option.Option;
import com.yanzhenjie.permission.source.Source;

import java.util.List;

public class AndPermission {

    public static Option with(Context context) {
        return new Option(new Source(context, null));
    }

    public static Option with(Fragment fragment) {
        return new Option(new Source(fragment.getContext(), fragment));
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // This stub asks ContextCompat only, while AndPermission's own check also asks the
            // AppOps service on Android 6 and later; a permission switched off there counts as
            // denied by the library but can count as granted here.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, String[]... permissions) {
        for (String[] group : permissions) {
            if (!hasPermissions(context, group)) {
                return false;
            }
        }
        return true;
    }

    /** True when one of the denied permissions was refused with "don't ask again". */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        return hasAlwaysDeniedPermission(new Source(context, null), deniedPermissions);
    }

    public static boolean hasAlwaysDeniedPermission(Fragment fragment, List<String> deniedPermissions) {
        return hasAlwaysDeniedPermission(new Source(fragment.getContext(), fragment), deniedPermissions);
    }

    private static boolean hasAlwaysDeniedPermission(Source source, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!source.isShowRationalePermission(permission)) {
                return true;
            }
        }
        return false;
    }
}
