// Stand-in for the carrier free-flow SDK's manager (not served): this user has no free-flow plan, so every check is false.
package com.youku.player2.plugin.player3gTip;

import android.app.Application;

public class FreeFlowManager {
    private static final FreeFlowManager INSTANCE = new FreeFlowManager();

    public static FreeFlowManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public boolean isTelecomFreeFlow() {
        return false;
    }

    public boolean isUnicomFreeFlow() {
        return false;
    }

    public boolean isUnicomWoFree() {
        return false;
    }

    public boolean isChangshiSdFree() {
        return false;
    }

    public boolean isMobileFreeFlow() {
        return false;
    }
}
