// Stand-in for AndPermission 2.0.x's Permission constants (com.yanzhenjie.permission, not served
// by any registry).
package com.yanzhenjie.permission.runtime;

public final class Permission {
    public static final String CAMERA = "android.permission.CAMERA";

    public static final class Group {
        public static final String[] CAMERA = new String[]{Permission.CAMERA};
    }
}
