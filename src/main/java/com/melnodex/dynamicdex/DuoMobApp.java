// Stand-in for the app's dynamic ad-code loader setup (its code is not in the tree): loads nothing.
// AdManager.isAdInitAllowed() keeps its callers from running.
package com.melnodex.dynamicdex;

import android.content.Context;

public enum DuoMobApp {
    Ins;

    public void init(Context context) {
    }
}
