package com.melnodex.oldboy.ui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarUtils {

    /**
     * Tints the status bar with color, darkened by statusBarAlpha (0 = the color itself, 255 =
     * black). Status bar colors exist from Lollipop on; before that nothing changes.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        float a = 1 - statusBarAlpha / 255f;
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * a + 0.5f),
                (int) (Color.green(color) * a + 0.5f), (int) (Color.blue(color) * a + 0.5f)));
    }
}
