// Stand-in for the TV-helper SDK's com.yunos.tvhelper.ui.app.uielem.nowbar.Nowbar (not served): the stand-in
// shows no floating "now projecting" bar.
package com.yunos.tvhelper.ui.app.uielem.nowbar;

import android.app.Activity;

public class Nowbar {
    private static final Nowbar INST = new Nowbar();

    public static Nowbar getInst() {
        return INST;
    }

    public boolean haveNowbar(Activity activity) {
        return false;
    }

    public void setForceHide(Activity activity, boolean hide) {
    }
}
