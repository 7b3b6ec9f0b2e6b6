/*
 * Platform-neutral wrapper for a feed ad: setters fill in display data, platform code, load time
 * and a per-position repeat count, while subclasses bind the ad to views and register click views.
 * Adapters and the banner read the display fields and call the abstract view methods.
 */
package com.melnodex.oldboy.ad.source;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.melnodex.oldboy.ad.listener.AdEventListener;

import java.util.List;

/**
 * 信息流广告的包装类
 */
public abstract class FeedAd {
    /**
     * Platform code such as "bd", "tx" or "tt", compared by the adapter to choose a logo and here
     * to pick the lifetime.
     */
    private String platform;
    private String landingUrl;

    private String title;
    private String imageUrl;
    private int remainingCount; // 同一位置还可重复使用本广告的次数
    private int index;

    private String description;
    private String appId;

    /**
     * When set, the adapter shows a download label instead of a details label.
     */
    private boolean downloadAd;

    /**
     * adView and videoAdListener are only stored and returned here.
     */
    private View adView;

    /**
     * Epoch milliseconds; stays 0 until refreshLoadTime is called, which makes isValid false since
     * the age then equals the current time.
     */
    private long loadTime;

    private TTFeedAd.VideoAdListener videoAdListener;

    public void setDownloadAd(boolean downloadAd) {
        this.downloadAd = downloadAd;
    }

    public String getPlatform() {
        return platform;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getRemainingCount() {
        return remainingCount;
    }

    public TTFeedAd.VideoAdListener getVideoAdListener() {
        return videoAdListener;
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Age is measured from loadTime: 60 minutes for "tt", 30 for "bd" and any other code; a null
     * platform throws NullPointerException.
     */
    public boolean isValid() {
        int valid_time;
        switch (platform) {
            case "bd":
                valid_time = 30 * 60 * 1000;
                break;
            case "tt":
                valid_time = 60 * 60 * 1000;
                break;
            default:
                valid_time = 30 * 60 * 1000;
                break;
        }
        return (System.currentTimeMillis() - loadTime) < valid_time;
    }

    public boolean isDownloadAd() {
        return downloadAd;
    }

    public void refreshLoadTime() {
        loadTime = System.currentTimeMillis();
    }

    public String getDescription() {
        return description;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setVideoAdListener(TTFeedAd.VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Abstract view operations implemented by each platform subclass; callers pass the container
     * view they have just filled.
     */
    public abstract void setEventListener(AdEventListener listener);

    public abstract void bindView(View container);

    public abstract void registerClickViews(View container, List<View> clickView);
}
