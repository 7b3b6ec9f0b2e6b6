package com.melnodex.duonewslib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.melnodex.duonewslib.ad.AppProxy;
import com.melnodex.duonewslib.analytics.AnalyticsProxy;
import com.melnodex.duonewslib.http.OkHttpManager;
import com.melnodex.duonewslib.manager.ParamManager;
import com.melnodex.duonewslib.manager.TabManager;
import com.melnodex.duonewslib.manager.TokenManager;

/**
 * Entry of the news library: the host calls init once with its config; the library's classes read
 * the config from here.
 */
public class DuoNewsLib {

    private static Handler mainHandler;

    private Context context;

    private DuoNewsLibConfig config = new DuoNewsLibConfig();

    private DuoNewsLib() {
    }

    private static class InstanceHolder {
        private static DuoNewsLib instance = new DuoNewsLib();
    }

    public static DuoNewsLib getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null until init has run.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Sets up the HTTP client, the request parameters (which load or request the token) and the
     * category tabs.
     */
    public void init(Context context, DuoNewsLibConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        mainHandler = new Handler(Looper.getMainLooper());
        OkHttpManager.getInstance().init();
        ParamManager.getInstance().init(this.context);
        TabManager.getInstance().refresh();
    }

    public Context getContext() {
        return context;
    }

    public AnalyticsProxy getAnalyticsProxy() {
        return config.analyticsProxy;
    }

    /**
     * Requests a new access token, e.g. once the phone permission has been granted.
     */
    public void initToken() {
        TokenManager.getInstance().requestToken();
    }

    public String getHttpCachePath() {
        return config.newsCacheDir;
    }

    /**
     * The host app's version code, 0 when it can't be read.
     */
    public int getAppVisionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean isVideoFirst() {
        return config.videoFirst;
    }

    public int getSearchBarColorRes() {
        return config.themeColor;
    }

    public int getTabTextColorRes() {
        return config.tabNormalColor;
    }

    public int getTabSelectedTextColorRes() {
        return config.tabSelectedColor;
    }

    /**
     * Column mode of the search result list; 0 gives two columns.
     */
    public int getSearchVideoType() {
        return 0;
    }

    public AppProxy getAppProxy() {
        return config.appProxy;
    }

    public boolean adEnable() {
        return config.adEnabled;
    }
}
