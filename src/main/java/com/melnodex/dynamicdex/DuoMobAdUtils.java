// Stand-in for the app's dynamic ad-code loader (it loads ad code from an asset; that code is not in
// the tree): loads nothing and answers that nothing was prepared. AdManager.isAdInitAllowed() keeps
// its callers from running.
package com.melnodex.dynamicdex;

public enum DuoMobAdUtils {
    Ins;

    /** Told whether the ad code of an asset was prepared. */
    public interface FmAssertCallback {
        void onPrepared(boolean success);
    }

    public void prepareFmAssert(int type, String asset, String extra, FmAssertCallback callback) {
        if (callback != null) {
            callback.onPrepared(false);
        }
    }
}
