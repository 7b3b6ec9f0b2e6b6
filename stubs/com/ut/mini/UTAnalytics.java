// Stand-in for the analytics SDK's com.ut.mini.UTAnalytics (not served): tracks nothing.
package com.ut.mini;

import android.app.Application;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setAppApplicationInstance(Application application, Object utApplication) {
    }

    public void turnOffAutoPageTrack() {
    }
}
