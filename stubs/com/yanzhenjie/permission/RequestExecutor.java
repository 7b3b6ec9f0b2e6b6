// Stand-in for AndPermission 2.0.x's RequestExecutor (com.yanzhenjie.permission, not served by any
// registry): goes on with a request held for a rationale.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();
}
