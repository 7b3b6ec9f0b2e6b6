// Stand-in for AndPermission 2.0.x's Source (com.yanzhenjie.permission, not served by any
// registry): the context, activity or fragment a request starts from.
package com.yanzhenjie.permission.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public final class Source {
    private final Context context;
    private final Fragment fragment;

    public Source(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public Context getContext() {
        return context;
    }

    public void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Without an activity or fragment there is no result; the page is only opened. */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /** A plain context cannot tell, so it answers false. */
    public boolean isShowRationalePermission(String permission) {
        if (fragment != null) {
            return fragment.shouldShowRequestPermissionRationale(permission);
        }
        return context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }
}
