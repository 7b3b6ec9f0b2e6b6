/*
 * Configures and starts the news library. The ad and video-first switches come from AdManager,
 * analytics go through UmengAnalyticsAdapter, host callbacks go through AppProxy, and the news and
 * image caches live under a duonewslib folder on external storage. Tab, background, secondary and
 * theme colors are passed as resource ids.
 */
package com.melnodex.oldboy.newsbridge;

import android.os.Environment;

import com.melnodex.duonewslib.DuoNewsLib;
import com.melnodex.duonewslib.DuoNewsLibConfig;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;

public class NewsLibInitializer {

    /**
     * Reads AdManager and App at call time, so the ad flags reflect their state when this runs;
     * each call builds a new config and initializes the library with it.
     */
    public static void init2() {
        DuoNewsLibConfig config = new DuoNewsLibConfig.Builder()
                .setDebug(false)
                .setAdEnabled(AdManager.getInstance().isDuoNewsAdEnabled())
                .setAdInterval(0)
                .setVideoFirst(AdManager.getInstance().isDuoNewsVideoFirst())
                .setAnalyticsProxy(new UmengAnalyticsAdapter())
                .setChannel("1390")
                .setAppProxy(new com.melnodex.oldboy.newsbridge.AppProxy())
                .setNewsCacheDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/duonewslib/ringtone/newsCache/")
                .setImageCacheDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/duonewslib/ringtone/imgCache/")
                .setTabNormalColor(R.color.duo_news_tab_un_color)
                .setTabSelectedColor(R.color.duo_news_tab_color)
                .setBackgroundColor(R.color.white)
                .setSecondaryColor(R.color.gray)
                .setThemeColor(R.color.theme_color)
                .build();
        DuoNewsLib.getInstance().init(App.getInstance(), config);
    }
}
