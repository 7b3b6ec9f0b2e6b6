/*
 * Loads Baidu ads in three formats: native feed ads buffered in a queue, banner AdViews pre-built
 * into a list, and splash ads built straight into a caller's container. Native requests go through
 * requestAd, which creates one BaiduNative on first use and reuses it afterwards; the loading flag
 * keeps requests from overlapping. getAd polls the queue, tops it up when it runs low and wraps
 * each response in a NativeAdItem. destroy drops the native request, the queue and the banner
 * list, and a later getAd recreates the queue.
 */
package com.melnodex.oldboy.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.interfaces.IXAdContext;
import com.baidu.mobads.interfaces.IXAdManager;
import com.melnodex.mobads.baidu.INativeResponse;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.ad.listener.AdLoader;
import com.melnodex.oldboy.ad.source.FeedAd;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.data.global.AdIdRegistry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class BaiduAdProvider implements AdLoader {

    /**
     * Target size of the banner view list. getAd also requests more native ads once its queue
     * falls below this value minus one.
     */
    private static final int MAX_CACHED_ADS = 4;
    static final String TAG = "o";

    private IXAdManager adManager;

    private IXAdContext adContext;

    private BaiduNative nativeAd;
    private List<AdView> bannerAdViews;
    private String adId = null;
    /**
     * Set when a request starts. This class clears it only when creating the first request throws,
     * so until something else clears it, requestAd does nothing.
     */
    boolean loading = false;
    Queue<NativeResponse> nativeAdQueue = new LinkedList<>();

    /**
     * Polls until it finds a response the SDK still reports as available. Null or expired entries
     * are discarded for good, and an empty queue gives null.
     */
    private NativeResponse pollAvailableResponse() {
        while (nativeAdQueue.size() > 0) {
            NativeResponse ad = nativeAdQueue.poll();
            if (ad != null && ad.isAdAvailable(AppConfig.CONTEXT)) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Starts a request without waiting for it; results arrive later through
     * BaiduNativeLoadListener, not through this method's return.
     */
    private void requestAd() {
        if (nativeAd == null) {
            if (loading)
                return;
            loading = true;
            try {
                nativeAd = new BaiduNative(AppConfig.CONTEXT, adId, new BaiduNativeLoadListener(this));

                RequestParameters requestParameters = new RequestParameters.Builder()
                        .downloadAppConfirmPolicy(1)
                        .build();
                if (nativeAd != null) {
                    nativeAd.makeRequest(requestParameters);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                loading = false;
                DebugLog.info(TAG, "loadAD error!");
            }

        } else {
            // 再次调用makeRequest获取广告，并请求
            try {
                if (loading)
                    return;
                loading = true;
                nativeAd.makeRequest();
                DebugLog.info(TAG, "loadMoreAD");
            } catch (Exception ex) {
                ex.printStackTrace();
                DebugLog.info(TAG, "loadMoreAD error!");
            }
        }
    }

    public BaiduAdProvider(String id) {
        this.adId = id;
        // The app id is set on BaiduNative here, before this provider can make any native request.
        BaiduNative.setAppSid(AppConfig.CONTEXT, AdIdRegistry.getBaiduAppId());
    }

    @Override
    public void load(final Activity activity) {
        // Skips the request while ads are already buffered.
        if (!isReady()) {
            requestAd();
        }
    }

    @Override
    public void show(Activity activity, AdEventListener callback) {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // After this, isReady returns false; a later getAd recreates the queue, and requestAd
        // creates a new BaiduNative.
        nativeAd = null;
        nativeAdQueue = null;
        bannerAdViews = null;
    }

    @Override
    public boolean isReady() {
        // Ready only when a request object exists and at least one response is buffered; whether
        // that response is still available is not checked here.
        if (nativeAd != null && nativeAdQueue != null && nativeAdQueue.size() != 0) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean isFullScreenReady() {
        return false;
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public boolean showInContainer(Activity activity, ViewGroup container, AdEventListener callback) {
        boolean result = true;
        // Returns true once the SplashAd is constructed. Whether the ad then shows or fails is
        // reported to callback through the adapter.
        BaiduSplashAdapter splashAdListener = new BaiduSplashAdapter(this, callback);
        try {
            SplashAd splashAd = new SplashAd(activity, container, splashAdListener, adId, true);
            DebugLog.info(TAG, "showSplashAd: baidu_ad_id = " + adId);
        } catch (Exception e) {
            result = false;
            if (null != callback) {
                callback.onAdFailed("show baidu native ad failed!");
            }
        }
        return result;
    }

    @Override
    public FeedAd getAd() {
        DebugLog.info(TAG, "mNativeAdQueue===" + (nativeAdQueue != null ? nativeAdQueue.size() : 0));
        if (nativeAdQueue != null) {
            // Example: with 2 ads queued, 2 is under 3, so more are requested before one is taken.
            if (nativeAdQueue.size() < MAX_CACHED_ADS - 1) {
                requestAd();
            }
            NativeResponse npi = pollAvailableResponse();
            if (npi == null) {
                requestAd();
                return null;
            }
            // The queue is filled only by BaiduNativeLoadListener, with INativeResponse items.
            FeedAd feedAd = new NativeAdItem(this, (INativeResponse) npi);
            feedAd.setAppId(npi.getTitle());
            feedAd.setImageUrl(npi.getImageUrl());
            feedAd.setDownloadAd(npi.isDownloadApp());
            feedAd.setTitle(npi.getDesc());
            feedAd.setPlatform("bd");
            // The wrapper is given one use fewer than the configured stream valid times.
            feedAd.setRemainingCount(AdManager.getInstance().getStreamAdValidTimes() - 1);
            return feedAd;
        } else {
            // A null queue, as left by destroy, is replaced by an empty one, and this call returns
            // null.
            nativeAdQueue = new LinkedList<>();
        }
        return null;
    }

    @Override
    public boolean showInContainerWithSize(Activity activity, ViewGroup container, int width, int height, AdEventListener callback) {
        // Tops the list up to four views first, so get(0) below has an element. Each call then
        // removes one view and attaches it.
        loadWithSize(activity, 640, 100);
        AdView adView = bannerAdViews.get(0);
        bannerAdViews.remove(adView);
        adView.setListener(new BaiduBannerAdListener(this, callback));
        try {
            container.addView(adView, width, height);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onAdFailed("show baidu banner ad failed!");
            }
        }
        return false;
    }

    @Override
    public void loadWithSize(Activity activity, int targetWidth, int targetHeight) {
        if (bannerAdViews == null) {
            bannerAdViews = new ArrayList<>();
        }

        if (bannerAdViews.size() < MAX_CACHED_ADS) {
            // Example: with 1 view cached, 3 new AdViews are created to reach 4.
            int requestCount = MAX_CACHED_ADS - bannerAdViews.size();
            for (int i = 0; i < requestCount; i++) {
                bannerAdViews.add(new AdView(activity, adId));
            }
        }
    }
}
