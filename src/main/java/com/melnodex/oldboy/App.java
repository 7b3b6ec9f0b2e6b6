/*
 * On creation the app stores itself, its package name and a main-looper Handler in static fields,
 * then initialises the utility and library singletons in a fixed order. A lifecycle tracker keeps
 * currentActivity pointing at the most recently created or resumed activity, and clears it when
 * that activity is destroyed. A single partial wake lock, not reference counted, is created lazily
 * and shared by acquireWakeLock and releaseWakeLock.
 */
package com.melnodex.oldboy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.melnodex.common.util.BitmapUtil;
import com.melnodex.common.util.DensityUtil;
import com.melnodex.common.util.FileUtils;
import com.melnodex.common.util.ScreenUtil;
import com.melnodex.oldboy.newsbridge.NewsLibInitializer;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.utils.AnalyticsHelper;
import com.melnodex.oldboy.utils.ServerConfig;

/**
 * The application: keeps its instance, the package name and a main-thread handler for the rest of
 * the app, and tracks the activity on top.
 */
public class App extends Application {

    /**
     * Set in onCreate; getInstance and getAppInstance both return this field and give null before
     * then.
     */
    private static App instance;

    public static String pkgName;

    private static Handler mainHandler;

    private Activity currentActivity;

    private PowerManager.WakeLock wakeLock;

    public static App getInstance() {
        return instance;
    }

    public static App getAppInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These three are set before any initialiser runs, so the initialisers can already use
        // getInstance, pkgName and getMainHandler.
        instance = this;
        pkgName = getPackageName();
        mainHandler = new Handler(Looper.getMainLooper());
        // Registered early, so each activity created from here on is tracked.
        registerActivityLifecycleCallbacks(new TopActivityTracker());
        AppConfig.init(this);
        DensityUtil.init(this);
        ScreenUtil.init(this);
        BitmapUtil.init(this);
        FileUtils.init(this);
        AnalyticsHelper.initAnalytics();
        ImageLoaderUtils.init3(this);
        NewsLibInitializer.init2();
        com.youku.cloud.player.PlayerApplication.init(this);
        ServerConfig.getInstance().loadServerConfig();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Keeps the CPU awake while the playback service runs.
     */
    public void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The tag is the package name plus ":service".
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, pkgName + ":service");
            // Not reference counted, so one release undoes any number of acquire calls. acquire
            // has no timeout, so the lock is held until releaseWakeLock.
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }

    public void releaseWakeLock() {
        // Does nothing when no lock exists or it is not held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private class TopActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Set on create as well as on resume, so an activity is tracked between its onCreate
            // and its first onResume.
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed activity is still the tracked one, so destroying a
            // background activity keeps the top one; otherwise the field would keep a reference to
            // a destroyed activity.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
