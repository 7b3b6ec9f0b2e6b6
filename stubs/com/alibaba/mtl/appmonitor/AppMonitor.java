// Stand-in for the analytics SDK's com.alibaba.mtl.appmonitor.AppMonitor (not served): monitors
// nothing.
package com.alibaba.mtl.appmonitor;

import android.app.Application;

public class AppMonitor {
    public static void init(Application application) {
    }
}
