// Stand-in for AndPermission 2.0.x's runtime option (com.yanzhenjie.permission, not served by any
// registry): a runtime permission request, or the app's settings page.
package com.yanzhenjie.permission.runtime;

import com.yanzhenjie.permission.runtime.setting.SettingRequest;
import com.yanzhenjie.permission.source.Source;

public class Runtime {
    private final Source source;

    public Runtime(Source source) {
        this.source = source;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(source, permissions);
    }

    public SettingRequest setting() {
        return new SettingRequest(source);
    }
}
