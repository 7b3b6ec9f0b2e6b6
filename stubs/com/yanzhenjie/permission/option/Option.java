// Stand-in for AndPermission 2.0.x's Option (com.yanzhenjie.permission, not served by any
// registry): what AndPermission.with(...) returns.
package com.yanzhenjie.permission.option;

import com.yanzhenjie.permission.runtime.Runtime;
import com.yanzhenjie.permission.source.Source;

public class Option {
    private final Source source;

    public Option(Source source) {
        this.source = source;
    }

    public Runtime runtime() {
        return new Runtime(source);
    }
}
