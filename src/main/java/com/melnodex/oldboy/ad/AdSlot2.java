package com.melnodex.oldboy.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.ad.listener.AdLoader;
import com.melnodex.oldboy.ad.source.FeedAd;
import com.melnodex.oldboy.data.global.AdIdRegistry;

/**
 * One ad slot: the loader of its provider ("tt" Pangle, "bd" Baidu) for the unit id that
 * AdIdRegistry holds for the slot type and ad type. Any other provider has no loader, so the slot
 * serves nothing.
 */
class AdSlot2 {
    private final String provider;
    private final int type;
    private final String adType;
    private AdLoader loader;

    AdSlot2(String provider, int type, String adType) {
        this.provider = provider;
        this.type = type;
        this.adType = adType;
    }

    private AdLoader getLoader() {
        if (loader == null) {
            String unitId = AdIdRegistry.getAdUnitId(provider, type, adType);
            if ("tt".equals(provider)) {
                loader = new ChuanShanJiaAdManager(unitId, type);
            } else if ("bd".equals(provider)) {
                loader = new BaiduAdProvider(unitId);
            }
        }
        return loader;
    }

    FeedAd getAd() {
        AdLoader adLoader = getLoader();
        return adLoader != null ? adLoader.getAd() : null;
    }

    /**
     * Whether an ad of the given type is ready: a full-screen or reward video in its queue, else a
     * feed ad.
     */
    boolean hasAd(String adType) {
        AdLoader adLoader = getLoader();
        if (adLoader == null) {
            return false;
        }
        if ("full_video".equals(adType)) {
            return adLoader.isFullScreenReady();
        } else if ("reward_video".equals(adType)) {
            return adLoader.isLoaded();
        }
        return adLoader.isReady();
    }

    /**
     * Full-screen and reward videos are played at once on the SDK's own screen, reporting to
     * listener, and give no FeedAd; the other types give the next feed ad.
     */
    FeedAd loadAd(String adType, Activity activity, AdEventListener listener) {
        AdLoader adLoader = getLoader();
        if (adLoader == null) {
            return null;
        }
        if ("full_video".equals(adType)) {
            adLoader.show(activity, listener);
            return null;
        } else if ("reward_video".equals(adType) && adLoader instanceof ChuanShanJiaAdManager) {
            ((ChuanShanJiaAdManager) adLoader).showRewardVideoAd(activity, listener);
            return null;
        } else if ("drawer_video".equals(adType) && adLoader instanceof ChuanShanJiaAdManager) {
            return ((ChuanShanJiaAdManager) adLoader).getDrawFeedAd();
        }
        return adLoader.getAd();
    }

    void preload() {
        AdLoader adLoader = getLoader();
        if (adLoader != null) {
            adLoader.load(null);
        }
    }

    /** Splash ads are requested when shown; this only sets up the loader. */
    void preloadSplash() {
        getLoader();
    }

    void preloadByType(String adType) {
        AdLoader adLoader = getLoader();
        if (adLoader == null) {
            return;
        }
        if ("full_video".equals(adType)) {
            adLoader.resume();
        } else if ("reward_video".equals(adType) && adLoader instanceof ChuanShanJiaAdManager) {
            ((ChuanShanJiaAdManager) adLoader).loadRewardVideoAds();
        } else if ("drawer_video".equals(adType) && adLoader instanceof ChuanShanJiaAdManager) {
            ((ChuanShanJiaAdManager) adLoader).loadDrawFeedAds();
        } else {
            adLoader.load(null);
        }
    }

    /** An ad of this slot was played: load the next one. */
    void playAd() {
        preloadByType(adType);
    }

    void showBanner(Activity activity) {
        AdLoader adLoader = getLoader();
        if (adLoader != null) {
            adLoader.show(activity, null);
        }
    }

    void showBannerInGroup(Activity activity, ViewGroup parent, int width, int height, AdEventListener listener) {
        AdLoader adLoader = getLoader();
        if (adLoader != null) {
            adLoader.showInContainerWithSize(activity, parent, width, height, listener);
        } else if (listener != null) {
            listener.onAdFailed("no banner ad for " + provider);
        }
    }

    void showSplash(Activity activity, ViewGroup container, AdEventListener listener) {
        AdLoader adLoader = getLoader();
        if (adLoader != null) {
            adLoader.showInContainer(activity, container, listener);
        } else if (listener != null) {
            listener.onAdFailed("no splash ad for " + provider);
        }
    }
}
