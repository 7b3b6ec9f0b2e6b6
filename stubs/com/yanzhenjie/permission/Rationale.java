// Stand-in for AndPermission 2.0.x's Rationale (com.yanzhenjie.permission, not served by any
// registry): shown before a repeat request; the executor goes on with the request.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
