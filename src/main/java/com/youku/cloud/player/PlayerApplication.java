/*
 * Keeps the host Application in a static field and sets up shared libraries for the player. The
 * field is filled by the constructor or by init(Application), and init() then reads it, so one of
 * those must run first. Setup gives the singleton image loader its configuration, then starts the
 * analytics, tracking and monitoring SDKs, and starts the base SDK last.
 */
package com.youku.cloud.player;

import android.app.Application;
import android.content.Context;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ut.mini.UTAnalytics;

public class PlayerApplication {
    /**
     * Static, so all callers share the last Application passed in.
     */
    private static Application application;

    public PlayerApplication(Application application) {
        PlayerApplication.application = application;
    }

    public static Application getApplication() {
        return application;
    }

    private static ImageLoaderConfiguration buildImageLoaderConfig(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, with files named by the MD5 generator
        // set above.
        builder.diskCacheSize(50 * 1024 * 1024);
        // LIFO makes the most recently queued image request load first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.writeDebugLogs();
        return builder.build();
    }

    public static void init(Application application) {
        PlayerApplication.application = application;
        init();
    }

    public static void init() {
        ImageLoader.getInstance().init(buildImageLoaderConfig(application));

        com.youku.analytics.AnalyticsAgent.init(application, application, false, "YOUR_APP_KEY", "other", "other");
        UTAnalytics.getInstance().setAppApplicationInstance(application, new PlayerUTApplication());
        AppMonitor.init(application);
        UTAnalytics.getInstance().turnOffAutoPageTrack();
        com.youku.cloud.base.SdkInitializer.init();
    }
}
