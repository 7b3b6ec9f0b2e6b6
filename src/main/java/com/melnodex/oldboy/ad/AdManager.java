/*
 * Routes every ad request through getAdHolder, which checks the master switch and the slot's own
 * server switch for a numeric slot type, then returns a cached AdSlot2 keyed by provider, type and
 * ad type, or null when the slot is off. Nearly every setting is read fresh from ServerConfig on
 * each call, so a changed provider or ad type takes effect on the next request and lands on a new
 * cache entry. The usual order is initAds to start the TT SDK, then preloadAds or preloadSplashAd
 * to warm slots, then the get and show methods to fetch or display ads. Launch-count thresholds
 * and the startAdBlocked flag further gate the long-video and insert slots.
 */
package com.melnodex.oldboy.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.melnodex.dynamicdex.DuoMobAdUtils;
import com.melnodex.dynamicdex.DuoMobApp;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.ad.source.FeedAd;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AdIdRegistry;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.utils.ServerConfig;

import com.melnodex.duonewslib.util.StringUtils2;

import java.util.HashMap;

public class AdManager {
	private final static String EMPTY_KEY = "";
	private static AdManager instance;
	/**
	 * Counts initAds passes that ran the first-time setup; once it is nonzero, later initAds calls
	 * only reinitialize the TT SDK when the server state is "reinit".
	 */
	private int initCount = 0;
	/**
	 * Slots keyed by provider + type + adType joined as one string; entries are created on first
	 * use in getAdHolder and never removed here, so a slot keeps its state across requests.
	 */
	private HashMap<String, AdSlot2> adCache;
	/**
	 * Set by setYoukuMode; while true, getStartAdForBean skips the long-video path and serves the
	 * short-video start slot.
	 */
	private boolean startAdBlocked;
	boolean launchAdDone = false;
	boolean adLoaded = false;

	public static final int LOOP_STREAM_PIC = 1008;// 长视频前贴，支持轮播流出图

	private AdManager() {
	}

	/**
	 * Lazily creates the shared instance, checking for null again inside a lock on the class so
	 * only one instance is built.
	 */
	public static AdManager getInstance() {
		if (instance == null) {
			synchronized (AdManager.class) {
				if (instance == null) {
					instance = new AdManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Fetches a ready ad for the long-video slot (LOOP_STREAM_PIC) or the 1009 insert slot, each
	 * with its own configured provider and ad type; any other type, or a disabled slot, yields
	 * null.
	 */
	public FeedAd getInsertAd(int type) {
		AdSlot2 slot = null;
		if (type == LOOP_STREAM_PIC) {
			slot = getAdHolder(getLongVideoStartAdProvider(), type, getLongVideoStartAdType());
		} else if (type == 1009) {
			slot = getAdHolder(getVideoInsertAdProvider(), type, getVideoInsertAdType());
		}
		return slot != null ? slot.getAd() : null;
	}

	/**
	 * Unlike getInsertAd, this hands the activity and listener to the slot so it can load an ad,
	 * rather than only returning what the slot holds.
	 */
	public FeedAd getInsertAdView(Activity act, AdEventListener listener) {
		AdSlot2 slot = getAdHolder(getVideoInsertAdProvider(), 1009, getVideoInsertAdType());
		// For the loop_stream_pic type, a wrapper is returned only if the slot already holds such
		// an ad; it is tagged with index LOOP_STREAM_PIC and the insert provider.
		if ("loop_stream_pic".equals(getVideoInsertAdType())&&slot!=null&&slot.hasAd(getVideoInsertAdType())) {
			FeedAd ad = new InsertLoopStreamPicAd(this);
			ad.setIndex(LOOP_STREAM_PIC);
			ad.setPlatform(getVideoInsertAdProvider());
			return ad;
		}
		// Any other ad type goes to loadAd even when hasAd is false, unlike the long-video path in
		// getStartAdForBean.
		if(slot!=null){
			return slot.loadAd(getVideoInsertAdType(), act, listener);
		}
		return null;
	}

	/**
	 * Picks a pre-roll for the given item: long items try the long-video slot, and everything
	 * else, or a long item with no ad ready, falls back to the 1007 short-video slot. bean must
	 * not be null.
	 */
	public FeedAd getStartAdForBean(final CommonBean bean, Activity act, AdEventListener listener) {
		// mDuration is compared in milliseconds: 10 * 60 * 1000 = 600000, so a 9-minute item
		// (540000) goes straight to the 1007 slot. The launch threshold is parsed from config and
		// throws if it is missing or not numeric.
		if (bean.mDuration >= 10 * 60 * 1000 && AppPrefs.getLaunchCount() >= AdManager.getInstance().getLongVideoStartAdStartLaunch()
			&&!startAdBlocked) {
			AdSlot2 slot = getAdHolder(getLongVideoStartAdProvider(), LOOP_STREAM_PIC, getLongVideoStartAdType());

			if ("loop_stream_pic".equals(getLongVideoStartAdType())&&slot!=null&&slot.hasAd(getLongVideoStartAdType())) {
				FeedAd ad = new LoopStreamPicAd(this);
				ad.setIndex(LOOP_STREAM_PIC);
				ad.setPlatform(getLongVideoStartAdProvider());
				return ad;
			}
			// Other long-video ad types load only when the slot reports an ad of that type;
			// otherwise control drops to the short-video slot below.
			if(slot!=null&&slot.hasAd(getLongVideoStartAdType())){
				return slot.loadAd(getLongVideoStartAdType(), act, listener);
			}
		}
		// Reached for short items, in blocked mode, or when the long-video slot is disabled or
		// empty; returns null if 1007 is off.
		AdSlot2 slot = getAdHolder(getShortVideoStartAdProvider(), 1007, null);
		return slot != null ? slot.getAd() : null;
	}


	/**
	 * Warms each enabled slot in turn; a disabled slot comes back null from getAdHolder and is
	 * skipped.
	 */
	public void preloadAds() {
		AdSlot2 slot = getAdHolder(getShortVideoStartAdProvider(), 1007, null);
		if (slot != null) {
			slot.preload();
		}
		slot = getAdHolder(getStreamAdProvider(), 1001, null);
		if (slot != null) {
			slot.preload();
		}
		slot = getAdHolder(getBannerAdStreamProvider(), 1005, null);
		if (slot != null) {
			slot.preload();
		}
		// The splash slot uses preloadSplash rather than preload, the same call preloadSplashAd
		// makes on its own.
		slot = getAdHolder(getSplashAdProvider(), 1002, null);
		if (slot != null) {
			slot.preloadSplash();
		}

		//预加载长视频贴片
		if (AppPrefs.getLaunchCount() >= AdManager.getInstance().getLongVideoStartAdStartLaunch()) {
			// Runs only once the launch count meets the long-video threshold, and preloads by the
			// configured ad type.
			slot = getAdHolder(getLongVideoStartAdProvider(), LOOP_STREAM_PIC, getLongVideoStartAdType());
			if (slot != null) {
				slot.preloadByType(getLongVideoStartAdType());
			}
		}

		//预加载插入广告
		if (AppPrefs.getLaunchCount() >= AdManager.getInstance().getVideoInsertAdStartLaunch()) {
			// The insert slot has its own launch threshold, so either of these two slots may be
			// preloaded without the other.
			slot = getAdHolder(getVideoInsertAdProvider(), 1009, getVideoInsertAdType());
			if (slot != null) {
				slot.preloadByType(getVideoInsertAdType());
			}
		}
	}

	/**
	 * Warms only the splash slot (1002), the same step preloadAds performs among others.
	 */
	public void preloadSplashAd() {
		AdSlot2 slot = getAdHolder(getSplashAdProvider(), 1002, null);
		if (slot != null) {
			slot.preloadSplash();
		}
	}

	/**
	 * Plays the insert slot for type 1009; any other value, 1008 or not, plays the long-video
	 * slot. The long-video lookup runs first either way, so its cache entry is created even when
	 * 1009 is requested.
	 */
	public void playAdOfType(int type) {
		AdSlot2 slot = getAdHolder(getLongVideoStartAdProvider(), LOOP_STREAM_PIC, getLongVideoStartAdType());
		if (type == 1009) {
			slot = getAdHolder(getVideoInsertAdProvider(), 1009, getVideoInsertAdType());
		}
		if (slot != null) {
			slot.playAd();
		}
	}

	/**
	 * Safe to call repeatedly: the first call initializes the TT SDK when AdIdRegistry has a tt
	 * app id and bumps initCount, and later calls reinitialize it only when getInitState returns
	 * "reinit".
	 */
	public void initAds() {
		if (isAdInitAllowed() && initCount == 0) {
			loadBaiduFmAd();
			loadSecondFmAd();
			if (!TextUtils.isEmpty(AdIdRegistry.getAppIdForChannel("tt"))) {
				initTtSdk();
			}
			++initCount;
		}else if(initCount == 0){
			if (!TextUtils.isEmpty(AdIdRegistry.getAppIdForChannel("tt"))) {
				initTtSdk();
			}
			++initCount;
		} else if ("reinit".equals(getInitState())) {
			initTtSdk();
		}
	}

	/**
	 * True only when the insert slot is enabled and reports an ad of the configured insert type;
	 * InsertAdPolicy.hasInsertAd delegates here.
	 */
	public boolean hasVideoInsertAd() {
		AdSlot2 slot = getAdHolder(getVideoInsertAdProvider(), 1009, getVideoInsertAdType());
		if (slot != null) {
			return slot.hasAd(getVideoInsertAdType());
		}
		return false;
	}


	public void showBannerAd(Activity act) {
		AdSlot2 slot = getAdHolder(getBannerAdProvider(), 1003, null);
		if (slot != null) {
			slot.showBanner(act);
		}
	}

	/**
	 * Shows banner slot 1003 in a caller-supplied container; the dp sizes and listener are passed
	 * through to the slot unchanged.
	 */
	public void showBannerAdInGroup(Activity act, ViewGroup parent, int dp_width, int dp_height, AdEventListener adEventListener) {
		AdSlot2 slot = getAdHolder(getBannerAdProvider(), 1003, null);
		if (slot != null) {
			slot.showBannerInGroup(act, parent, dp_width, dp_height, adEventListener);
		}
	}

	/**
	 * containerView is cast to ViewGroup, so passing any other kind of View throws
	 * ClassCastException.
	 */
	public void showSplashAdInView(Activity activity, View containerView, AdEventListener adEventListener) {
		AdSlot2 slot = getAdHolder(getSplashAdProvider(), 1002, null);
		if (slot != null) {
			slot.showSplash(activity, (ViewGroup) containerView, adEventListener);
		}
	}


	/**
	 * Stream (1001) and banner stream (1005) return whatever slot.getAd gives; preloadAds warms
	 * both slots.
	 */
	public FeedAd getStreamAd() {
		AdSlot2 slot = getAdHolder(getStreamAdProvider(), 1001, null);
		return slot != null ? slot.getAd() : null;
	}

	public FeedAd getBannerStreamAd() {
		AdSlot2 slot = getAdHolder(getBannerAdStreamProvider(), 1005, null);
		return slot != null ? slot.getAd() : null;
	}

	/**
	 * The provider here is the enable_news_src value, while the on/off check for 1006 reads
	 * duo_news_ad_enable.
	 */
	public FeedAd getNewsAd() {
		AdSlot2 slot = getAdHolder(getEnableNewsSrc(), 1006, null);
		return slot != null ? slot.getAd() : null;
	}

	// 总开关与各广告位开关同时打开时，该类型广告才可用
	private boolean isAdTypeEnabled(int type) {
		// Unknown types return false, so getAdHolder yields null for them. Types 1004 and 1007
		// read the same short_video_start_ad_enable key through two different methods.
		switch (type) {
			case 1001:
				return isBaseAdEnabled() && isStreamAdEnabled();
			case 1002:
				return isBaseAdEnabled() && isSplashAdEnabled();
			case 1003:
				return isBaseAdEnabled() && isBannerAdEnabled();
			case 1004:
				return isBaseAdEnabled() && isShortVideoStartAdEnabled();
			case 1005:
				return isBaseAdEnabled() && isBannerAdStream();
			case 1006:
				return isBaseAdEnabled() && isDuoNewsAdEnabled();
			case 1007:
				return isBaseAdEnabled() && isShortVideoStartAdOn();
			case LOOP_STREAM_PIC:
				return isBaseAdEnabled() && isLongVideoStartAdEnabled();
			case 1009:
				return isBaseAdEnabled() && isVideoInsertAdEnabled();
			default:
				return false;
		}
	}

	/**
	 * Returns null for a disabled type; otherwise looks up or creates the slot. The key is plain
	 * string concatenation with null written as "null": provider tt, type 1009, adType
	 * loop_stream_pic gives "tt1009loop_stream_pic", and provider tt, type 1007, adType null gives
	 * "tt1007null".
	 */
	private AdSlot2 getAdHolder(String provider, int type, String adType) {
		if (!isAdTypeEnabled(type)) {
			return null;
		}
		if (adCache == null) {
			adCache = new HashMap<>();
		}
		AdSlot2 slot = adCache.get(provider + type + adType);
		if (slot == null) {
			slot = new AdSlot2(provider, type, adType);
			adCache.put(provider + type + adType, slot);
		}
		return slot;
	}

	
	/**
	 * Boolean flags here compare the config value with "true", ignoring case: a null value reads
	 * as false, and a non-String value makes the cast throw ClassCastException.
	 */
	public boolean isErgeAlbumAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("erge_album_ad_enable"));
	}

	
	public boolean isAlbumHeadAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("album_head_ad_enable"));
	}

	
	public boolean isBannerAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("banner_ad_enable"));
	}


	public boolean isBannerAdClosed() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("banner_ad_close"));
	}

	
	public boolean isDuoNewsAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("duo_news_ad_enable"));
	}

	
	public boolean isYkShortVideoAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("yk_short_video_ad_enable"));
	}

	
	public boolean isShortVideoStartAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("short_video_start_ad_enable"));
	}

	/**
	 * A null value still yields a slot in getAdHolder, keyed with "null" in place of the provider.
	 */
	public String getShortVideoStartAdProvider() {
		return (String) ServerConfig.getInstance().getConfig("short_video_start_ad_provider");
	}

	
	public boolean isSplashAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("splash_ad_enable"));
	}

	
	public boolean isStreamAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("stream_ad_enable"));
	}

	
	public boolean isCartoonAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("cartoon_ad_enable"));
	}

	
	public boolean isYoukuAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("youku_player_ad_enable"));
	}

	
	public boolean isOperaAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("opera_ad_enable"));
	}

	
	public boolean isOperaAdMarket() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("opera_ad_is_market"));
	}

	
	public boolean isOldboyAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("oldboy_ad_enable"));
	}

	
	public boolean isOldboyAdMarket() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("oldboy_ad_is_market"));
	}


	public boolean isEnableYoukuDownload() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("enable_youku_download"));
	}


	public boolean isYkShortVideoBigType() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("yk_short_video_is_big_type"));
	}

	
	public boolean isReservedAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("taiji_ad_enable"));
	}

	
	public boolean isAltAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("kid_ad_enable"));
	}

	
	public boolean isPlaceholderAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig(EMPTY_KEY));
	}

	
	public boolean isMelnodexPreferred() {
		return "".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("video_dedault_player"));
	}

	
	/**
	 * Master switch checked by every case in isAdTypeEnabled; the key name comes from
	 * ServerConfig.ENABLE_MELNODEX_AD.
	 */
	public boolean isBaseAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig(ServerConfig.ENABLE_MELNODEX_AD));
	}

	
	public boolean isMusicAlbum() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("music_album"));
	}

	
	public boolean isSelfAdMode() {
		return "self".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig(EMPTY_KEY));
	}

	
	public boolean isAlertAd() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("alert_ad"));
	}

	
	public boolean isBannerAdStream() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("banner_ad_stream"));
	}

	
	public boolean isDuoNewsVideoFirst() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("duo_news_video_first"));
	}

	
	public boolean isEnableNewAndroidAdId() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("enable_new_ad_id"));
	}

	
	public boolean isEnableYoukuSearch() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("youku_search_enable"));
	}

	
	public boolean isYkShortVideoShow() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("yk_short_video_show"));
	}

	
	public boolean isBlankAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("taiji_ad_is_market"));
	}

	
	public boolean isNewsEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("enable_news"));
	}

	
	private boolean isVideoInsertAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("video_insert_ad_enable"));
	}

	
	/**
	 * Reads the same key as isShortVideoStartAdEnabled; isAdTypeEnabled uses this one for type
	 * 1007.
	 */
	private boolean isShortVideoStartAdOn() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("short_video_start_ad_enable"));
	}

	
	private boolean isLongVideoStartAdEnabled() {
		return "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("long_video_start_ad_enable"));
	}

	
	public String getBannerAdProvider() {
		return (String) ServerConfig.getInstance().getConfig("banner_ad_provider");
	}

	
	public String getBannerAdStreamProvider() {
		return (String) ServerConfig.getInstance().getConfig("banner_ad_stream_provider");
	}

	
	public String getPrelaunchAdProvider() {
		return (String) ServerConfig.getInstance().getConfig(EMPTY_KEY);
	}

	public String getReservedConfigValue() {
		return (String) ServerConfig.getInstance().getConfig(EMPTY_KEY);
	}

	public String getAltConfigValue() {
		return (String) ServerConfig.getInstance().getConfig(EMPTY_KEY);
	}

	public String getPlaceholderConfigValue() {
		return (String) ServerConfig.getInstance().getConfig(EMPTY_KEY);
	}

	public String getBlankConfigValue() {
		return (String) ServerConfig.getInstance().getConfig(EMPTY_KEY);
	}

	public String getExtraConfigValue() {
		return (String) ServerConfig.getInstance().getConfig(EMPTY_KEY);
	}

	
	public String getCartoonAdDownUrl() {
		return (String) ServerConfig.getInstance().getConfig("cartoon_ad_down_url");
	}

	
	public String getCartoonAdImgUrl() {
		return (String) ServerConfig.getInstance().getConfig("cartoon_ad_img_url");
	}

	
	public String getCartoonAdMarketAll() {
		return (String) ServerConfig.getInstance().getConfig("cartoon_ad_market_all");
	}

	
	public String getCartoonLogoUrl() {
		return (String) ServerConfig.getInstance().getConfig("cartoon_logo_url");
	}

	public String getKidAdMarketAll() {
		return (String) ServerConfig.getInstance().getConfig("kid_ad_market_all");
	}

	public String getKidAdDownUrl() {
		return (String) ServerConfig.getInstance().getConfig("kid_ad_down_url");
	}

	public String getKidAdImgUrl() {
		return (String) ServerConfig.getInstance().getConfig("kid_ad_img_url");
	}

	public String getTaijiAdDownUrl() {
		return (String) ServerConfig.getInstance().getConfig("taiji_ad_down_url");
	}

	public String getTaijiAdImgUrl() {
		return (String) ServerConfig.getInstance().getConfig("taiji_ad_img_url");
	}

	public String getTaijiAdMarketAll() {
		return (String) ServerConfig.getInstance().getConfig("taiji_ad_market_all");
	}

	public String getTaijiLogoUrl() {
		return (String) ServerConfig.getInstance().getConfig("taiji_logo_url");
	}


	public String getDuoNewsAdProvider() {
		return (String) ServerConfig.getInstance().getConfig("duo_news_ad_provider");
	}

	
	public String getErgeLogoUrl() {
		return (String) ServerConfig.getInstance().getConfig("erge_logo_url");
	}

	
	public String getOldboyAdDownUrl() {
		return (String) ServerConfig.getInstance().getConfig("oldboy_ad_down_url");
	}

	
	public String getOldboyAdImgUrl() {
		return (String) ServerConfig.getInstance().getConfig("oldboy_ad_img_url");
	}

	
	public String getOldboyAdMarketAll() {
		return (String) ServerConfig.getInstance().getConfig("oldboy_ad_market_all");
	}

	
	public String getOldboyLogoUrl() {
		return (String) ServerConfig.getInstance().getConfig("oldboy_logo_url");
	}

	
	public String getOperaAdDownUrl() {
		return (String) ServerConfig.getInstance().getConfig("opera_ad_down_url");
	}

	
	public String getOperaAdImgUrl() {
		return (String) ServerConfig.getInstance().getConfig("opera_ad_img_url");
	}

	
	public String getOperaAdMarketAll() {
		return (String) ServerConfig.getInstance().getConfig("opera_ad_market_all");
	}

	
	public String getOperaLogoUrl() {
		return (String) ServerConfig.getInstance().getConfig("opera_logo_url");
	}

	
	public String getSplashAdProvider() {
		return (String) ServerConfig.getInstance().getConfig("splash_ad_provider");
	}

	
	public String getStreamAdProvider() {
		return (String) ServerConfig.getInstance().getConfig("stream_ad_provider");
	}

	
	/**
	 * Integer settings call toString on the config value and parse it: a null value throws
	 * NullPointerException and non-numeric text throws NumberFormatException, so the key must be
	 * present and numeric.
	 */
	public int getStreamAdValidTimes() {
		String value = ServerConfig.getInstance().getConfig("stream_ad_valid_times").toString();
		return Integer.parseInt(value);
	}

	public int getBannerAdStartTime() {
		String value = ServerConfig.getInstance().getConfig("banner_ad_start_time").toString();
		return Integer.parseInt(value);
	}

	public int getBannerAdInterval() {
		String value = ServerConfig.getInstance().getConfig("banner_ad_interval").toString();
		return Integer.parseInt(value);
	}

	
	public int getBannerAdStartLaunch() {
		String value = ServerConfig.getInstance().getConfig("banner_ad_start_launch").toString();
		return Integer.parseInt(value);
	}

	public int getBannerAdCount() {
		String value = ServerConfig.getInstance().getConfig("banner_ad_all").toString();
		return Integer.parseInt(value);
	}

	public int getBannerAdStartPos() {
		String value = ServerConfig.getInstance().getConfig("banner_ad_start_pos").toString();
		return Integer.parseInt(value);
	}


	/**
	 * A value of 0 is replaced by 40 in InsertAdPolicy.shouldShowInsertAd.
	 */
	public int getVideoInsertAdInterval() {
		String value = ServerConfig.getInstance().getConfig("video_insert_ad_interval").toString();
		return Integer.parseInt(value);
	}

	public int getVideoInsertAdMinWatchTime() {
		String value = ServerConfig.getInstance().getConfig("video_insert_ad_min_watch_time").toString();
		return Integer.parseInt(value);
	}

	public int getVideoInsertAdPicLoopTime() {
		String value = ServerConfig.getInstance().getConfig("video_insert_ad_pic_loop_time").toString();
		return Integer.parseInt(value);
	}

	public int getVideoInsertAdLoopStreamPicCount() {
		String value = ServerConfig.getInstance().getConfig("video_insert_ad_loop_stream_pic_count").toString();
		return Integer.parseInt(value);
	}


	/**
	 * preloadAds compares this with AppPrefs.getLaunchCount; the insert slot is not preloaded
	 * until the launch count reaches it.
	 */
	public int getVideoInsertAdStartLaunch() {
		String value = ServerConfig.getInstance().getConfig("video_insert_ad_start_launch").toString();
		return Integer.parseInt(value);
	}


	private String getLongVideoStartAdProvider() {
		return (String) ServerConfig.getInstance().getConfig("long_video_start_ad_provider");
	}

	/**
	 * Threshold used by both getStartAdForBean and preloadAds; the launch count must be at least
	 * this value for the long-video slot to be used.
	 */
	private int getLongVideoStartAdStartLaunch() {
		String value = ServerConfig.getInstance().getConfig("long_video_start_ad_start_launch").toString();
		return Integer.parseInt(value);
	}

	public int getLongVideoStartAdPicLoopTime() {
		String value = ServerConfig.getInstance().getConfig("long_video_start_ad_pic_loop_time").toString();
		return Integer.parseInt(value);
	}

	private String getVideoInsertAdProvider() {
		return (String) ServerConfig.getInstance().getConfig("video_insert_ad_provider");
	}

	/**
	 * Ad type passed to the long-video slot; the value loop_stream_pic makes getStartAdForBean
	 * return a LoopStreamPicAd wrapper.
	 */
	public String getLongVideoStartAdType() {
		return (String) ServerConfig.getInstance().getConfig("long_video_start_ad_type");
	}

	/**
	 * Ad type passed to the insert slot; the value loop_stream_pic makes getInsertAdView return an
	 * InsertLoopStreamPicAd wrapper.
	 */
	private String getVideoInsertAdType() {
		return (String) ServerConfig.getInstance().getConfig("video_insert_ad_type");
	}

	public int getLongVideoStartAdMinWatchTime() {
		String value = ServerConfig.getInstance().getConfig("long_video_start_ad_min_watch_time").toString();
		return Integer.parseInt(value);
	}

	public int getLongVideoStartAdLoopStreamPicCount() {
		String value = ServerConfig.getInstance().getConfig("long_video_start_ad_loop_stream_pic_count").toString();
		return Integer.parseInt(value);
	}


	
	public String getWxminShareValue() {
		return (String) ServerConfig.getInstance().getConfig("wxmin_share_value");
	}

	
	public boolean hasWxminShareValue() {
		return !StringUtils2.isEmpty(getWxminShareValue());
	}

	
	public String getEnableNewsSrc() {
		return (String) ServerConfig.getInstance().getConfig("enable_news_src");
	}


	/**
	 * Casts the raw value to int, so it must be stored as an Integer; a String makes the cast
	 * throw, and null makes the unboxing throw.
	 */
	public boolean isVideoListTypeOne() {
		return ((int) ServerConfig.getInstance().getConfig("video_list_type")) == 1;
	}


	public String getYoukuSearchTips() {
		return (String) ServerConfig.getInstance().getConfig("youku_search_tips");
	}

	private void loadBaiduFmAd() {
		if (!isAdInitAllowed()) {
			return;
		}
		DuoMobApp.Ins.init(App.getInstance());
		try {
			String mark = "duo_baidu_5.8.jpg";
			DuoMobAdUtils.Ins.prepareFmAssert(1, mark, "", new BaiduFmAssertCallback(this));
		} catch (Exception e) {
			reportAdLoadEvent("", e.getMessage());
		}
	}

	private void loadSecondFmAd() {
		if (!isAdInitAllowed()) {
			return;
		}
		DuoMobApp.Ins.init(App.getInstance());
		try {
			DuoMobAdUtils.Ins.prepareFmAssert(2, "", "", new SecondFmAssertCallback(this));
		} catch (Exception e) {
			reportAdLoadEvent("", e.getMessage());
		}
	}

	/**
	 * Builds the TT SDK config from the tt channel app id and AppConfig.APP_NAME, using a
	 * TextureView and allowing notifications and display over the lock screen.
	 */
	private static TTAdConfig buildTtConfig(Context context) {
		return new TTAdConfig.Builder()
				.appId(AdIdRegistry.getAppIdForChannel("tt"))
				.useTextureView(true)
				.appName(AppConfig.APP_NAME)
				.titleBarTheme(1)
				.allowShowNotify(true)
				.allowShowPageWhenScreenLock(true)
				.directDownloadNetworkType(4, 3)
				.build();
	}

	private void reportAdLoadEvent(String userID, String extra) {
		HashMap<String, String> param = new HashMap<>();
		param.put(userID, extra);
		UmengInit.Ins_Analytics.sendEvent("event_load_melnodex_ad_dex", param);
	}

	/**
	 * Called from initAds; the application instance is the context for both the init call and the
	 * config.
	 */
	private void initTtSdk() {
		TTAdSdk.init(App.getInstance(), buildTtConfig(App.getInstance()));
	}

	private boolean isAdInitAllowed() {
		return false;
	}

	/**
	 * Server-side TT SDK state; initAds reinitializes the SDK when this equals "reinit".
	 */
	private String getInitState() {
		return ServerConfig.getInstance().getTtAdState();
	}

	/**
	 * true blocks the long-video start ad in getStartAdForBean until it is set back to false.
	 */
	public void setYoukuMode(boolean b) {
		startAdBlocked=b;
	}

}
