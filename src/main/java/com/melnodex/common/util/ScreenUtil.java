/*
 * Static screen helpers backed by the application context stored by init. They give cached screen
 * width, height, status bar height and real display size, take screenshots of an activity's decor
 * view, and set a notch-support flag through reflection. Sizes are read once and kept in static
 * fields until reset clears them. After a rotation or display change, reset must be called for
 * width and height to follow; the real-size cache already keeps separate portrait and landscape
 * entries. Both capture methods crop the drawing cache to the cached width and height.
 */
package com.melnodex.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melnodex.oldboy.log.DebugLog;

/**
 * 位于common中的一般性工具
 *
 */
public class ScreenUtil {

    private static final String TAG = "ScreenUtil";

    private static final int PORTRAIT_INDEX = 0;
    private static final int LANDSCAPE_INDEX = 1;

    private static int screenWidth;
    private static int screenHeight;
    private static int statusBarHeight;

    /**
     * Indexed by PORTRAIT_INDEX or LANDSCAPE_INDEX; it is volatile so that the fresh array set by
     * reset is seen by other threads.
     */
    private static volatile Point[] realSizeCache = new Point[2];

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private ScreenUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 获取屏幕的真实高度，包括底部导航条
     */
    public static int getRealScreenHeight() {
        // getRealSize needs API 17, so older devices fall back to heightPixels, which leaves out
        // the navigation bar.
        if (Build.VERSION.SDK_INT < 17) {
            return getScreenHeight();
        }

        // Any orientation other than portrait, including undefined, shares the landscape slot.
        int index = appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT_INDEX : LANDSCAPE_INDEX;
        if (realSizeCache[index] == null) {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                // Nothing is cached on this path, so the next call tries the window service again.
                return getScreenHeight();
            }

            Display display = wm.getDefaultDisplay();
            Point realSize = new Point();
            display.getRealSize(realSize);
            realSizeCache[index] = realSize;
        }
        return realSizeCache[index].y;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        // A cached value of zero or below means it has not been read yet.
        if (screenWidth <= 0) {
            screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        if (screenHeight <= 0) {
            screenHeight = appContext.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        if (statusBarHeight <= 0) {
            try {
                // getIdentifier returns 0 when the dimen is missing; getDimensionPixelSize then
                // throws, and the catch leaves 0, so the next call tries again.
                int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
                statusBarHeight = appContext.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
            }
        }
        return statusBarHeight;
    }

    /**
     * Clears every cached size so that the next getters re-read them, for example after a
     * configuration change.
     */
    public static void reset() {
        screenWidth = 0;
        screenHeight = 0;
        statusBarHeight = 0;
        realSizeCache = new Point[2];
    }

    /**
     * 屏幕截图
     */
    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The crop uses the cached screen size; Bitmap.createBitmap throws
        // IllegalArgumentException if that size extends past the drawing cache.
        Bitmap screen = Bitmap.createBitmap(view.getDrawingCache(), 0, 0,
                getScreenWidth(), getScreenHeight());
        view.destroyDrawingCache();
        return screen;
    }

    /**
     * 内容页的屏幕截图 即去掉系统状态栏
     */
    public static Bitmap captureContentScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is used as the status bar height here, not
        // getStatusBarHeight(); this local hides the static field of the same name.
        int statusBarHeight = frame.top;

        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, statusBarHeight,
                getScreenWidth(), getScreenHeight() - statusBarHeight);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 启用刘海机型支持，通过反射调用 Window 的 addExtraFlags
     */
    public static void enableNotchSupport(Window window) {
        try {
            // addExtraFlags is reached through reflection; where the method is missing or the call
            // fails, the exception is logged and the window is left unchanged.
            Window.class.getMethod("addExtraFlags", int.class).invoke(window, 768);
        } catch (Exception e) {
            DebugLog.debug(TAG, "supportBangs: addExtraFlags not found");
        }

    }
}
