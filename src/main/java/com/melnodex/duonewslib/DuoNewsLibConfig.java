/*
 * Carries the host's settings into the news library. The Builder fills one instance, and
 * DuoNewsLib keeps it and exposes several of its fields through its own getters. Anything not set
 * keeps Java's default, so ads and video-first are off, proxies are null and colours are 0 unless
 * the host sets them.
 */
package com.melnodex.duonewslib;

import com.melnodex.duonewslib.ad.AppProxy;
import com.melnodex.duonewslib.analytics.AnalyticsProxy;

/**
 * Settings the host hands to DuoNewsLib.init, made with the Builder.
 */
public class DuoNewsLibConfig {

    /**
     * Set once the news list has asked for the phone permission.
     */
    public static boolean isRequestPermission = false;

    /**
     * Package-private, so DuoNewsLib, in the same package, reads these fields directly.
     */
    boolean debug;
    boolean adEnabled;
    int adInterval;
    boolean videoFirst;
    /**
     * Left null, this makes Analytics2 send no events.
     */
    AnalyticsProxy analyticsProxy;
    String channel;
    /**
     * Left null, this makes AdManager.getAd return null.
     */
    AppProxy appProxy;
    String newsCacheDir;
    String imageCacheDir;
    /**
     * Returned by DuoNewsLib.getTabTextColorRes; tabSelectedColor is returned by
     * getTabSelectedTextColorRes.
     */
    int tabNormalColor;
    int tabSelectedColor;
    int backgroundColor;
    int secondaryColor;
    int themeColor;

    public static class Builder {
        /**
         * One instance per builder: build returns it, so setters called after build still change
         * the config that was handed out.
         */
        private final DuoNewsLibConfig config = new DuoNewsLibConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setAdEnabled(boolean adEnabled) {
            config.adEnabled = adEnabled;
            return this;
        }

        public Builder setAdInterval(int adInterval) {
            config.adInterval = adInterval;
            return this;
        }

        public Builder setVideoFirst(boolean videoFirst) {
            config.videoFirst = videoFirst;
            return this;
        }

        public Builder setAnalyticsProxy(AnalyticsProxy analyticsProxy) {
            config.analyticsProxy = analyticsProxy;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setAppProxy(AppProxy appProxy) {
            config.appProxy = appProxy;
            return this;
        }

        public Builder setNewsCacheDir(String newsCacheDir) {
            config.newsCacheDir = newsCacheDir;
            return this;
        }

        public Builder setImageCacheDir(String imageCacheDir) {
            config.imageCacheDir = imageCacheDir;
            return this;
        }

        /**
         * Colour resource of the tab titles.
         */
        public Builder setTabNormalColor(int tabNormalColor) {
            config.tabNormalColor = tabNormalColor;
            return this;
        }

        public Builder setTabSelectedColor(int tabSelectedColor) {
            config.tabSelectedColor = tabSelectedColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            config.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setSecondaryColor(int secondaryColor) {
            config.secondaryColor = secondaryColor;
            return this;
        }

        /**
         * Colour resource of the status bar above the news tabs.
         */
        public Builder setThemeColor(int themeColor) {
            config.themeColor = themeColor;
            return this;
        }

        /**
         * Performs no checks, so a config with no fields set is accepted.
         */
        public DuoNewsLibConfig build() {
            return config;
        }
    }
}
