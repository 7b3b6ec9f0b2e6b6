/*
 * Caches screen, package, install and device values in static fields so other code can read them
 * without a Context. init fills them all, and getStringRes reads resources through the stored
 * application context, so init must run before either is used. Each field keeps "" (or 0) until
 * init sets it, and a value the system withholds is stored as "".
 */
package com.melnodex.oldboy;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.melnodex.oldboy.data.mgr.AppFlavor;

/**
 * Screen, build and device values, filled by init at start and again when the configuration
 * changes.
 */
public class AppConfig {

    /**
     * Holds the application context rather than the caller's, so keeping it static does not hold
     * on to an activity.
     */
    public static Context CONTEXT;

    /** Screen size in portrait: WIDTH the short side, HEIGHT the long side, whatever the orientation. */
    public static int WIDTH;
    public static int HEIGHT;

    public static String APP_NAME = "";
    /** Product (flavor), sent as prod= and src=. */
    public static String PROD = "";
    public static String VERSION_CODE = "";
    public static String VERSION_NAME = "";
    public static String ANDROID_ID = "";
    public static String IMEI = "";
    /** The app store that installed the app. */
    public static String INSTALL_SOURCE = "";
    /** Channel from the manifest meta-data UMENG_CHANNEL. */
    public static String UMENG_CHANNEL = "";
    public static String DEVICE_NAME = "";

    public static void init(Context context) {
        CONTEXT = context.getApplicationContext();
        DisplayMetrics dm = CONTEXT.getResources().getDisplayMetrics();
        // min and max make the result the same in any rotation: 1080x1920 and 1920x1080 both give
        // WIDTH 1080 and HEIGHT 1920.
        WIDTH = Math.min(dm.widthPixels, dm.heightPixels);
        HEIGHT = Math.max(dm.widthPixels, dm.heightPixels);

        PackageManager pm = CONTEXT.getPackageManager();
        String pkg = CONTEXT.getPackageName();
        // If the package lookup fails, version, name and channel keep their previous values, and
        // the rest of init still runs.
        try {
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            VERSION_CODE = String.valueOf(info.versionCode);
            VERSION_NAME = info.versionName;
            ApplicationInfo app = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            APP_NAME = String.valueOf(app.loadLabel(pm));
            // When the manifest has no meta-data at all, the channel keeps its previous value.
            if (app.metaData != null) {
                UMENG_CHANNEL = app.metaData.getString("UMENG_CHANNEL", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The system returns null when it records no installer, and that is stored as "".
        String installer = pm.getInstallerPackageName(pkg);
        INSTALL_SOURCE = installer == null ? "" : installer;
        PROD = AppFlavor.getFlavor();
        DEVICE_NAME = Build.MODEL;

        String androidId = Settings.Secure.getString(CONTEXT.getContentResolver(), Settings.Secure.ANDROID_ID);
        ANDROID_ID = androidId == null ? "" : androidId;
        // The IMEI is read only when READ_PHONE_STATE is granted; otherwise it keeps its previous
        // value, which is "" on a first init.
        if (ContextCompat.checkSelfPermission(CONTEXT, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) CONTEXT.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            IMEI = imei == null ? "" : imei;
        }
    }

    /**
     * CONTEXT is null until init has run, so this must not be called before init.
     */
    public static String getStringRes(int resId) {
        return CONTEXT.getString(resId);
    }
}
