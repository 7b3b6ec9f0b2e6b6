/*
 * Once the watched view is laid out, shows the guide mask over its on-screen bounds and records in
 * ShareLogger that the guide was shown.
 */
package com.melnodex.oldboy.ui.view;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.common.util.ScreenUtil;
import com.melnodex.oldboy.ui.widget.GuideMask;

class GuideMaskListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;
    final View view;

    GuideMaskListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= 16) {
            // Below API 16 the listener stays registered, so every later layout pass shows the
            // guide again.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        int[] pos = new int[2];
        int statusHeight = ScreenUtil.getStatusBarHeight();
        view.getLocationOnScreen(pos);
        // The rectangle is left, top, right, bottom, with the status bar height taken off both y
        // values: a 200x80 view at (100, 300) under a 60 px bar gives {100, 240, 300, 320}.
        int[] rects = new int[]{pos[0], pos[1] - statusHeight, pos[0] + view.getMeasuredWidth(), pos[1] + view.getMeasuredHeight() - statusHeight};
        GuideMask.showGuide(activity, rects);
        ShareLogger.putBoolean("key_guide_mask", true);
    }
}
