// Stand-in for AndPermission 2.0.x's Action (com.yanzhenjie.permission, not served by any
// registry): the granted/denied callback of a permission request.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
