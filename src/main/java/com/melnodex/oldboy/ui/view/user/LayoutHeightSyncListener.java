/*
 * Copies sourceView's measured height onto targetView's layout params once a global layout pass
 * has run, then unregisters itself so the copy happens once per registration.
 */
package com.melnodex.oldboy.ui.view.user;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LayoutHeightSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final UserDetailActivity activity;
    final View sourceView;
    final View targetView;

    LayoutHeightSyncListener(UserDetailActivity activity, View sourceView, View targetView) {
        this.activity = activity;
        this.sourceView = sourceView;
        this.targetView = targetView;
    }

    @Override
    public void onGlobalLayout() {
        int h = sourceView.getMeasuredHeight();
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        params.height = h;
        targetView.setLayoutParams(params);
        // Removal goes through sourceView's observer, so the listener has to have been added to
        // that same observer for this to stop further calls.
        sourceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
