package com.melnodex.oldboy.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.download.downfile.DownloadAppTask;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

/**
 * Gets a promoted app (or this app's update): from an app market when the config names markets
 * and one is installed, else by downloading its APK.
 */
public class AdDownloadHelper {

    /**
     * Opens the package's page in an app market. False when markets is empty or no market app can
     * open it, so the caller downloads instead.
     */
    public static boolean openMarket(String packageName, String markets, String eventId) {
        if (TextUtils.isEmpty(markets)) {
            return false;
        }
        Context context = App.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        UmengInit.Ins_Analytics.sendEvent(eventId, "market");
        return true;
    }

    public static void downloadApp(Activity activity, String url, String packageName, String appName, String eventId) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        UmengInit.Ins_Analytics.sendEvent(eventId, "self_down");
        new DownloadAppTask(activity, appName, packageName, url).execute();
    }
}
