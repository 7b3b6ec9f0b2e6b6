/*
 * Wraps one ByteDance ad code id as an AdLoader and keeps three in-memory queues: feed and
 * draw-feed items, full-screen videos and reward videos. SDK load listeners fill these queues
 * asynchronously, and the get and show methods empty them, throwing away any entry whose isValid()
 * fails. Each get or show call first sends more requests when its queue is short and then polls,
 * so a call that finds nothing still leaves requests running for the next call. Splash ads are not
 * queued; showInContainer loads one straight into the given container. Requests, chances,
 * successes and failures are reported through sendAdEvent according to placement.
 */
package com.melnodex.oldboy.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.ad.listener.AdLoader;
import com.melnodex.oldboy.ad.source.CachedAd;
import com.melnodex.oldboy.ad.source.FeedAd;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ChuanShanJiaAdManager implements AdLoader {

	private static final String logTag = "ChuanShanJiaAdUtil";

	// 开屏广告加载超时，毫秒
	private static final int splashTimeout = 2000;

	/**
	 * Only checked while feedSlot is still null, so it guards just the first feed request; once
	 * the slot exists, later calls load whatever its value.
	 */
	boolean feedLoading = false;

	/**
	 * Shared by feed and draw-feed loads, since both addFeedAds and addDrawFeedAds append here;
	 * getAd and getDrawFeedAd can each return either kind.
	 */
	Queue<FeedAd> nativeAdQueue = new LinkedList<FeedAd>();

	Queue<CachedAd> fullScreenAdQueue = new LinkedList<CachedAd>();

	/**
	 * RewardVideoLoadListener adds to this queue as each reward video loads, and showRewardVideoAd
	 * takes from it through pollRewardAd.
	 */
	Queue<CachedAd> rewardAdQueue = new LinkedList<CachedAd>();

	private int adRequestCount = 0;

	private String codeId;

	private AdSlot rewardSlot;

	private AdSlot fullScreenSlot;

	private TTAdNative adNative;

	// Full screen ad
	private TTFullScreenVideoAd fullScreenAd;
	// Reward video ad
	private TTRewardVideoAd rewardVideoAd;
	private TTNativeAd nativeAd;

	TTSplashAd splashAd;
	/**
	 * Built on the first feed load and reused afterwards; each request asks for 10 ads with
	 * 600x257 images.
	 */
	private AdSlot feedSlot;
	private HashMap<String, String> eventParams;
	/**
	 * Decides which analytics event name sendAdEvent uses; the constructor always overwrites the
	 * default.
	 */
	private int placement = -1;

	public ChuanShanJiaAdManager(String codeId, int placement) {
		this.codeId = codeId;
		this.placement = placement;
		adNative = TTAdSdk.getAdManager().createAdNative(App.getInstance());
		eventParams = new HashMap<String, String>();
	}

	public void resetRequestCount() {
		adRequestCount = 0;
	}

	// 信息流广告队列为空时加载信息流广告
	@Override
	public void load(Activity activity) {
		// isReady looks only at the feed queue, so a non-empty queue means no request is sent; the
		// activity argument is not used.
		if (isReady()) {
			return;
		} else {
			loadFeedAds();
		}
	}

	@Override
	public void loadWithSize(Activity activity, int width, int height) {

	}

	@Override
	public boolean showInContainer(Activity activity, ViewGroup adContainer, final AdEventListener listener) {

		DebugLog.debug(logTag, "showSplashAd");
		// True only means the splash request was issued within the 2000 ms timeout budget. Whether
		// an ad appears is reported later through SplashAdLoadListener.
		try {
			// 创建广告请求参数AdSlot
			AdSlot adSlot = new AdSlot.Builder()
					.setCodeId(codeId)
					.setSupportDeepLink(true)
					// 单位像素
					.setImageAcceptedSize(1080, 1920).build();
			// 请求开屏广告
			adNative.loadSplashAd(adSlot, new SplashAdLoadListener(this, listener, adContainer), splashTimeout);
			return true;
		} catch (Exception e) {
			// Reached only when building the slot or starting the request throws at once; the
			// listener then gets onAdFailed and the caller gets false.
			if (listener != null) {
				listener.onAdFailed("show splash ad failed!");
			}
			return false;
		}
	}

	@Override
	public boolean showInContainerWithSize(Activity activity, ViewGroup adContainer, int width, int height,
			AdEventListener listener) {
		return false;
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		// The landscape full-screen slot is built on the first call and reused after that.
		if (fullScreenSlot == null) {
			fullScreenSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setImageAcceptedSize(1920, 1080)
					.setOrientation(TTAdConstant.HORIZONTAL).build();
		}
		// This counts queued ads, not requests still running: with one ad queued, every call sends
		// two more requests until loads arrive.
		if (fullScreenAdQueue.size() < 2) {
			for (int i = 0; i < 2; i++) {
				sendAdEvent("request_ad", "全屏视频");
				adNative.loadFullScreenVideoAd(fullScreenSlot, new FullScreenVideoLoadListener(this));

			}
		}
	}

	@Override
	public void destroy() {

	}

	@Override
	public boolean isReady() {
		if (nativeAdQueue == null || nativeAdQueue.size() == 0) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isLoaded() {
		if (rewardAdQueue == null || rewardAdQueue.size() <= 0) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isShowing() {
		return false;
	}

	@Override
	public boolean isFullScreenReady() {
		return fullScreenAdQueue != null && fullScreenAdQueue.size() > 0;
	}

	@Override
	public void show(Activity activity, AdEventListener listener) {
		// A chance is counted on every call, even one that ends up showing nothing.
		sendAdEvent("chance", "全屏视频");
		if (fullScreenAdQueue != null) {
			// The queue is topped up before polling, so it starts refilling even when this call
			// takes the last ad. Example: with one valid ad queued, two requests go out and that
			// ad is shown.
			if (fullScreenAdQueue.size() < 2) {
				resume();
			}
			CachedAd adItem = pollFullScreenAd();
			// With no valid ad, another round of requests is sent and the method returns; the
			// listener is not called on this path.
			if (adItem == null) {
				resume();
				return;
			}
			fullScreenAd = adItem.getFullScreenAd();
			if (fullScreenAd != null) {
				// 设置视频播放相关的监听
				fullScreenAd.setFullScreenVideoAdInteractionListener(new FullScreenVideoAdapter(this, listener));
				// 展示视频
				fullScreenAd.showFullScreenVideoAd(activity);

			} else {
				if (listener != null) {
					listener.onAdFailed("广告没准备好");
				}
			}
		} else {
			// A null queue is recreated and refilled, but this call still reports failure because
			// nothing has loaded yet.
			fullScreenAdQueue = new LinkedList<CachedAd>();
			resume();
			if (listener != null) {
				listener.onAdFailed("广告没准备好");
			}
		}

	}

	private void loadFeedAds() {
		if (feedSlot == null) {
			if (feedLoading) {
				return;
			}
			feedLoading = true;
			feedSlot = new AdSlot.Builder()
					.setCodeId(codeId)
					.setSupportDeepLink(true).setImageAcceptedSize(600, 257)
					// 请求的广告数量
					.setAdCount(10).build();
		}
		// Every call sends a new request once feedSlot exists. With the feed queue empty, getAd
		// sends two in one call: one before it polls and one after the poll fails.
		adNative.loadFeedAd(feedSlot, new FeedAdLoadListener(this));

		sendAdEvent("request_ad", "信息流图片");

	}

	@Override
	public FeedAd getAd() {
		sendAdEvent("chance", "信息流图片");
		if (nativeAdQueue != null) {
			// With fewer than three items queued, a load goes out first. Example: two valid items
			// means one request and one item returned, leaving one in the queue.
			if (nativeAdQueue.size() < 3) {
				loadFeedAds();
			}
			DebugLog.debug(logTag, "mNativeAdQueue===" + nativeAdQueue.size());
			FeedAd mNativeAd = pollFeedAd();
			if (mNativeAd != null) {
				return mNativeAd;
			}
			loadFeedAds();
			return null;
		} else {
			// A null queue is recreated and null is returned without a request; the next call will
			// load.
			nativeAdQueue = new LinkedList<FeedAd>();
		}
		return null;
	}

	/**
	 * Throws away null or invalid entries at the head until it finds a valid one; those entries
	 * are lost, and an empty or fully stale queue returns null. The queue must be non-null, which
	 * show checks first.
	 */
	public CachedAd pollFullScreenAd() {
		CachedAd ad = null;
		while (fullScreenAdQueue.size() > 0) {
			ad = fullScreenAdQueue.poll();
			if (ad != null && ad.isValid()) {
				return ad;
			}
			ad = null;
		}
		return ad;
	}

	/**
	 * Uses the same drain-until-valid rule on the shared feed queue, so a stale draw ad can be
	 * dropped by getAd and the other way round.
	 */
	public FeedAd pollFeedAd() {
		FeedAd ad = null;
		while (nativeAdQueue.size() > 0) {
			ad = nativeAdQueue.poll();
			if (ad != null && ad.isValid()) {
				return ad;
			}
			ad = null;
		}
		return ad;
	}

	public CachedAd pollRewardAd() {
		CachedAd ad = null;
		while (rewardAdQueue.size() > 0) {
			ad = rewardAdQueue.poll();
			if (ad != null && ad.isValid()) {
				return ad;
			}
			ad = null;
		}
		return ad;
	}

	/**
	 * Works like getAd but tops up with draw-feed requests; because both kinds share
	 * nativeAdQueue, the returned item may be a regular feed ad.
	 */
	public FeedAd getDrawFeedAd() {
		sendAdEvent("chance", "drawer视频");
		if (nativeAdQueue != null) {
			if (nativeAdQueue.size() < 3) {
				loadDrawFeedAds();
			}
			DebugLog.debug(logTag, "mNativeAdQueue===" + nativeAdQueue.size());
			FeedAd mNativeAd = pollFeedAd();
			if (mNativeAd != null) {
				return mNativeAd;
			}
			loadDrawFeedAds();
			return null;
		} else {
			nativeAdQueue = new LinkedList<FeedAd>();
		}
		return null;
	}

	public void loadDrawFeedAds() {
		// Unlike the other slots, a new 3-ad landscape slot is built on every call.
		AdSlot mSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setImageAcceptedSize(1080, 500)
				.setOrientation(TTAdConstant.HORIZONTAL).setAdCount(3).build();
		adNative.loadDrawFeedAd(mSlot, new DrawFeedLoadListener(this));
		sendAdEvent("request_ad", "drawer视频");
	}

	/**
	 * 队列中不足两个时再请求两个
	 */
	public void loadRewardVideoAds() {
		if (rewardSlot == null) {
			rewardSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setImageAcceptedSize(1920, 1080) // 单位px
					.setUserID("user123")// 用户id
					.setMediaExtra("") // 附加参数
					.setOrientation(TTAdConstant.HORIZONTAL) // 期望视频的播放方向
					.build();
		}
		if (rewardAdQueue.size() < 2) {
			for (int i = 0; i < 2; i++) {
				sendAdEvent("request_ad", "激励视频");
				adNative.loadRewardVideoAd(rewardSlot, new RewardVideoLoadListener(this));
			}
		}
	}

	public void showRewardVideoAd(final Activity activity, final AdEventListener listener) {
		sendAdEvent("chance", "激励视频");
		if (rewardAdQueue != null) {
			if (rewardAdQueue.size() < 2) {
				loadRewardVideoAds();
			}
			CachedAd adItem = pollRewardAd();
			// Unlike show, this path tells the listener onAdFailed when no valid reward ad is
			// left.
			if (adItem == null) {
				loadRewardVideoAds();
				if (listener != null) {
					listener.onAdFailed("没有可用广告");
				}
				return;
			}
			rewardVideoAd = adItem.getRewardAd();
			if (rewardVideoAd != null) {
				// 设置视频播放相关的监听
				rewardVideoAd.setRewardAdInteractionListener(new RewardVideoInteractionListener(this, listener));
				// 展示视频
				rewardVideoAd.showRewardVideoAd(activity);
			} else {
				if (listener != null) {
					listener.onAdFailed("广告没准备好");
				}
				loadRewardVideoAds();
			}
		} else {
			// A null queue is recreated and refilled, and the listener is told the queue was
			// empty.
			rewardAdQueue = new LinkedList<CachedAd>();
			loadRewardVideoAds();
			if (listener != null) {
				listener.onAdFailed("队列为空");
			}
		}

	}

	/**
	 * ads must be non-null, and DrawFeedLoadListener checks this before calling. The SDK title is
	 * stored as the item's appId and its description as the item's title. Only the first image is
	 * used, and only if it is valid.
	 */
	final void addDrawFeedAds(List<TTDrawFeedAd> ads) {
		for (int i = 0; i < ads.size(); i++) {
			TTFeedAd info = ads.get(i);

			FeedAd item = new DrawerAdItem(this, info);
			item.setAppId(info.getTitle());
			if (info.getImageList() != null && !info.getImageList().isEmpty()) {
				TTImage image = info.getImageList().get(0);
				if (image != null && image.isValid()) {
					item.setImageUrl(image.getImageUrl());
				}
			}
			item.setDownloadAd(info.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
			item.setTitle(info.getDescription());
			item.setPlatform("tt");
			// The remaining count is the configured stream valid times minus one; for example, a
			// configured 3 stores 2.
			item.setRemainingCount(AdManager.getInstance().getStreamAdValidTimes() - 1);
			item.setAdView(info.getAdView());
			item.setIndex(info.getImageMode());
			item.refreshLoadTime();
			nativeAdQueue.add(item);
		}
	}

	/**
	 * Maps fields the same way as addDrawFeedAds, but wraps each ad as a FeedAdItem.
	 */
	final void addFeedAds(List<TTFeedAd> ads) {
		for (int i = 0; i < ads.size(); i++) {
			TTFeedAd info = ads.get(i);

			FeedAd item = new FeedAdItem(this, info);
			item.setAppId(info.getTitle());
			if (info.getImageList() != null && !info.getImageList().isEmpty()) {
				TTImage image = info.getImageList().get(0);
				if (image != null && image.isValid()) {
					item.setImageUrl(image.getImageUrl());
				}
			}
			item.setDownloadAd(info.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
			item.setTitle(info.getDescription());
			item.setPlatform("tt");
			item.setRemainingCount(AdManager.getInstance().getStreamAdValidTimes() - 1);
			item.setAdView(info.getAdView());
			item.setIndex(info.getImageMode());
			item.refreshLoadTime();
			nativeAdQueue.add(item);
		}
	}

	/**
	 * The one map is cleared and refilled on each call, so every event carries a single
	 * eventID-to-value pair. Placements other than 1009 and 1008 send nothing.
	 */
	void sendAdEvent(String eventID, String value) {
		if (eventParams != null) {
			eventParams.clear();
			eventParams.put(eventID, value);
			if (placement == 1009) {
				UmengInit.Ins_Analytics.sendEvent("video_insert_ad_log", eventParams);
			} else if (placement == 1008) {
				UmengInit.Ins_Analytics.sendEvent("video_start_ad_log", eventParams);
			}
		}
	}
}
