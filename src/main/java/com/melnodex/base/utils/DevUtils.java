/*
 * Static helpers for hiding the soft keyboard, opening this app's market page or the developer
 * settings screen, and reading the "don't keep activities" developer flag. The flag check goes
 * through the application's content resolver, so it needs no caller context; the other calls use
 * the context or activity passed in.
 */
package com.melnodex.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melnodex.oldboy.App;

/**
 * Keyboard, market and developer-options helpers.
 */
public class DevUtils {

    public static void hideKeyboard(Context context, View view) {
        // The window token ties the request to the window holding the view, so the view should be
        // attached when this runs.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens this app's page in the app market.
     */
    public static void rateApp(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // no market installed
        }
    }

    /**
     * Whether "don't keep activities" is on in the developer options.
     */
    public static boolean isDontKeepActivitiesEnabled() {
        ContentResolver resolver = App.getInstance().getContentResolver();
        if (Build.VERSION.SDK_INT >= 17) {
            // API 17 and up keep this flag in Settings.Global and older levels keep it in
            // Settings.System; a missing value reads as 0, which means off.
            return Settings.Global.getInt(resolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
        }
        return Settings.System.getInt(resolver, Settings.System.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
    }

    public static void openDeveloperSettings(Activity activity) {
        // Unlike rateApp, this call has no try, so a device without this settings screen throws
        // ActivityNotFoundException to the caller.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
    }
}
