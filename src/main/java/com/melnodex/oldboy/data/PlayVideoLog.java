/*
 * Gathers measurements for one video playback into a single shared instance and reports them as
 * one record. init, also reached through startLog, takes the item's identity from the video
 * controller's current bean, or from the bean given to setCommentBean, records the start time and
 * sets the per-play fields to -1 or empty. While playback runs, setters and record methods fill in
 * player type, state, errors and timings. sendLog, also reached through endLog, computes the
 * elapsed play time and posts all values as strings to the play-log endpoint and the analytics
 * event sender.
 */
package com.melnodex.oldboy.data;

import android.os.SystemClock;

import com.melnodex.oldboy.utils.DeviceUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.controller.DateFormatter;

import com.melnodex.duonewslib.util.StringUtils2;

import java.util.HashMap;

/**
 * 视频播放日志
 */
public class PlayVideoLog {
	/**
	 * Values for playerType; sendLog treats only the post type differently.
	 */
	public static final String PLAYER_YOUKU = "youku";
	public static final String PLAYER_MELNODEX = "melnodex";
	public static final String PLAYER_POST_MELNODEX = "post_melnodex";
	
	/**
	 * Values for playState; -1, set by init and reset, means no state was recorded.
	 */
	public static final int PLAY_STATE_ERROR = 0;
	public static final int PLAY_STATE_SUCCESS = 1;
	public static final int PLAY_STATE_COMPLE = 2;
	
	/**
	 * These numbers overlap across players, so a value such as 1 only has meaning together with
	 * the field it was stored in.
	 */
	public static final int PLAY_ERROR_YOUKU_ERROR = 1;
	public static final int PLAY_ERROR_YOUKU_TIMEOUT = 2;
	public static final int PLAY_ERROR_YOUKU_PLAY = 3;
	
	public static final int PLAY_ERROR_MELNODEX_ERROR1 = 1;
	public static final int PLAY_ERROR_MELNODEX_ERROR2 = 2;
	public static final int PLAY_ERROR_MELNODEX_ERROR3 = 3;
	public static final int PLAY_ERROR_MELNODEX_ERROR4 = 4;
	
	public static final int PLAY_ERROR_POST_MELNODEX_ERROR1 = 1;
	public static final int PLAY_ERROR_POST_MELNODEX_ERROR2 = 2;
	public static final int PLAY_ERROR_POST_MELNODEX_ERROR3 = 3;
	public static final int PLAY_ERROR_POST_MELNODEX_ERROR4 = 4;
	
	/**
	 * Values for localOrNet.
	 */
	public static final String VIDEO_LOCAL = "local";
	public static final String VIDEO_NET = "net";
	public static final String VIDEO_CACHE = "cache";
	
	private static final String LOG_TAG = "";

	private String youkuKey;
	private int videoId;
	private String ddUrl;
	private long duration;
	private String albumName;
	private String source;
	private String deviceModel;
	private String androidVersion;
	private String netType;
	// 播放状态（成功-1 or 播放完成-2 or 失败-0）
	private int playState;
	// 播放器类型
	private String playerType;
	// 播放资源类型
	private String localOrNet;
	// 播放时长
	private long playTime;
	// 单个video播放结束时间
	private long endPlayTime;
	// 视频加载完成时间(ready的时间)
	private long loadTime;
	// 优酷播放错误, 1-失败, 2-超时, 3-播放异常
	private int ykError;
	// 优酷播放错误码
	private String ykErrorCode;
	// 多多播放错误
	private int ddError;
	// 多多播放错误码
	private String ddErrorCode;
	// post多多播放错误
	private int postMelnodexError;
	// post多多播放错误具体内容
	private String postDDErrorContent;
	// ddurl是否被更换（1-是）
	private int changeDDurl;
	// 缓冲时间
	private long bufferingTime;
	// 起始时间
	private long startTime;

	/**
	 * Fallback item for init, and for the post player type the source of the identity values that
	 * sendLog reports.
	 */
	private CommonBean commentBean;

	/**
	 * The instance is created when getInstance first touches this holder, following Java class
	 * initialization.
	 */
	private static final class SingletonHolder {
		private static final PlayVideoLog INSTANCE = new PlayVideoLog();
	}

	public static PlayVideoLog getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private PlayVideoLog() {
	}

	public void setLocalOrNet(String localOrNet) {
		this.localOrNet = localOrNet;
	}

	/**
	 * Overwrites both the identity fields and the per-play fields, so setPlayerType,
	 * setLocalOrNet, setVideoId and setDdUrl take effect only when called after it. When neither
	 * bean exists it falls back to reset, which keeps the identity fields from the previous play.
	 */
	public void init() {
		// 优先使用视频控制器的Bean,若无使用setCommentBean传进来的commentBean
		CommonBean bean = PlaybackManager.getVideoController().getCurrentBean();
		if (bean == null) {
			bean = commentBean;
			if (bean == null) {
				reset();
				return;
			}
		}

		youkuKey = StringUtils2.isEmpty(bean.mThirdPartyId) ? "" : bean.mThirdPartyId;
		// Search results report video id 0 rather than their rid.
		videoId = bean.isSearch ? 0 : bean.mRid;
		ddUrl = StringUtils2.isEmpty(bean.mDUrl) ? "" : bean.mDUrl;
		duration = bean.mDuration;
		albumName = StringUtils2.isEmpty(bean.mFrPath) ? "" : bean.mFrPath;
		source = AppConfig.INSTALL_SOURCE;
		deviceModel = DeviceUtils.getModel();
		androidVersion = DeviceUtils.getAndroidVersion();
		netType = NetworkUtils.getNetworkType();

		// elapsedRealtime keeps counting through deep sleep and is unaffected by wall-clock
		// changes, so later differences measure real elapsed time.
		startTime = SystemClock.elapsedRealtime();

		playState = -1;
		playerType = "";
		localOrNet = "";
		playTime = -1;
		endPlayTime = -1;
		loadTime = -1;
		ykError = -1;
		ykErrorCode = "";
		ddError = -1;
		ddErrorCode = "";
		postMelnodexError = -1;
		postDDErrorContent = "";
		changeDDurl = -1;
		bufferingTime = -1;
	}

	/**
	 * Resets nothing, so a second call resends the same values with a longer playTime.
	 */
	public void sendLog() {
		// Measures time since init or reset. For example, startTime 10,000 and a current time of
		// 25,500 give a playTime of 15,500 ms. A startTime of 0, as before any init, reports 0.
		if (startTime > 0) {
			playTime = SystemClock.elapsedRealtime() - startTime;
		} else {
			playTime = 0;
		}
		DebugLog.info(LOG_TAG, toString());

		String tmpyoukuKey;
		int tmpvideoId;
		String tmpddUrl;
		long tmpduration;
		String tmpalbumName;
		String tmpsource;
		String tmpdeviceModel;
		String tmpandroidVersion;
		String tmpnetType;
		int tmpplayState;
		String tmpplayerType;
		String tmplocalOrNet;
		long tmpplayTime;
		long tmpendPlayTime;
		long tmploadTime;
		int tmpykError;
		String tmpykErrorCode;
		int tmpddError;
		String tmpddErrorCode;
		int tmppostMelnodexError;
		String tmppostDDErrorContent;
		int tmpchangeDDurl;
		long tmpbufferingTime;

		// Values are copied to locals so the post-player override below changes only the report,
		// not the stored fields.
		tmpyoukuKey = youkuKey;
		tmpvideoId = videoId;
		tmpddUrl = ddUrl;
		tmpduration = duration;
		tmpalbumName = albumName;
		tmpsource = source;
		tmpdeviceModel = deviceModel;
		tmpandroidVersion = androidVersion;
		tmpnetType = netType;
		tmpplayState = playState;
		tmpplayerType = playerType;
		tmplocalOrNet = localOrNet;
		tmpplayTime = playTime;
		tmpendPlayTime = endPlayTime;
		tmploadTime = loadTime;
		tmpykError = ykError;
		tmpykErrorCode = ykErrorCode;
		tmpddError = ddError;
		tmpddErrorCode = ddErrorCode;
		tmppostMelnodexError = postMelnodexError;
		tmppostDDErrorContent = postDDErrorContent;
		tmpchangeDDurl = changeDDurl;
		tmpbufferingTime = bufferingTime;

		// 该播放器类型下以commentBean中的信息为准
		if (PLAYER_POST_MELNODEX.equals(playerType)) {
			// album_name takes the bean's mName here, not the mFrPath that init used.
			tmpyoukuKey = "";
			tmpvideoId = commentBean.mRid;
			tmpddUrl = commentBean.mDUrl;
			tmpduration = commentBean.mDuration;
			tmpalbumName = commentBean.mName;
		}
		HashMap<String, String> logData = new HashMap<>();
		// Numbers are sent as decimal strings, so a -1 sentinel appears as the text -1.
		logData.put("date", DateFormatter.getInstance().now());
		logData.put("youku_key", tmpyoukuKey);
		logData.put("video_id", tmpvideoId + "");
		logData.put("ddurl", tmpddUrl);
		logData.put("duration", tmpduration + "");
		logData.put("album_name", tmpalbumName);
		logData.put("source", tmpsource);
		logData.put("device_model", tmpdeviceModel);
		logData.put("android_version", tmpandroidVersion);
		logData.put("net_type", tmpnetType);
		logData.put("play_state", tmpplayState + "");
		logData.put("player_type", tmpplayerType);
		logData.put("local_or_net", tmplocalOrNet);
		logData.put("play_time", tmpplayTime + "");
		logData.put("end_play_time", tmpendPlayTime + "");
		logData.put("load_time", tmploadTime + "");
		logData.put("yk_error", tmpykError + "");
		logData.put("yk_error_code", tmpykErrorCode);
		logData.put("dd_error", tmpddError + "");
		logData.put("dd_error_code", tmpddErrorCode);
		logData.put("post_dd_error", tmppostMelnodexError + "");
		logData.put("post_dd_error_content", tmppostDDErrorContent);
		logData.put("change_ddurl", tmpchangeDDurl + "");
		logData.put("buffering_time", tmpbufferingTime + "");
		logData.put("uid", AppConfig.ANDROID_ID);

		// A failure to queue the request is only printed; the analytics event below still goes out
		// with the same map.
		try {
			RequestFactory.stringRequest().asyncJsonPost(ApiUrls.logPlay(), logData, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		UmengInit.Ins_Analytics.sendEvent("video_play_log", logData);
	}

	/** 开始一次播放的日志（同 init） */
	public void startLog() {
		init();
	}

	/** 结束并发送这次播放的日志（同 sendLog） */
	public void endLog() {
		sendLog();
	}

	/** 重播同一个视频：计时重新开始 */
	public void markReplay() {
		reset();
	}

	/** 播放器类型，PLAYER_* 之一（同 setPlayerType） */
	public void setSource(String playerType) {
		// Sets playerType only; the source field keeps the install source recorded by init.
		setPlayerType(playerType);
	}

	public void markDDurlChanged() {
		// Stays 1 until the next init or reset puts it back to -1.
		changeDDurl = 1;
	}

	/**
	 * Keeps only the first readiness time. With startTime 10,000 and a call at 11,200, loadTime
	 * becomes 1,200 and later calls leave it unchanged. A result of exactly 0 is replaced by the
	 * next call because the guard is <= 0.
	 */
	public void recordLoadTime() {
		if (loadTime <= 0) {
			loadTime = SystemClock.elapsedRealtime() - startTime;
		}
	}

	@Override
	public String toString() {
		return "PlayVideoLog{" +
				"youkuKey='" + youkuKey + "" +
				videoId +
				", ddurl='" + ddUrl + '\'' +
				", albumName='" + albumName + '\'' +
				", duration=" + duration +
				", source='" + source + '\'' +
				", deviceModel='" + deviceModel + '\'' +
				", androidVersion='" + androidVersion + '\'' +
				", playTime=" + playTime +
				", endPlayTime=" + endPlayTime +
				", playState=" + playState +
				", playerType='" + playerType + '\'' +
				", netType='" + netType + '\'' +
				", localOrNet='" + localOrNet + '\'' +
				", loadTime=" + loadTime + "" +
				ykError +
				", ykErrorCode='" + ykErrorCode + "" +
				ddError +
				", ddErrorCode='" + ddErrorCode + '\'' +
				", postMelnodexError=" + postMelnodexError +
				", postDDErrorContent='" + postDDErrorContent + '\'' +
				", changeDDurl=" + changeDDurl +
				", bufferingTime=" + bufferingTime +
				", startTime=" + startTime +
				", commentBean=" + commentBean +
				'}';
	}

	/**
	 * init reads this when the controller has no current bean, and sendLog reads it for the post
	 * player type, so it must be set before either of those calls.
	 */
	public void setCommentBean(CommonBean commentBean) {
		this.commentBean = commentBean;
	}

	public void setEndPlayTime(long endPlayTime) {
		this.endPlayTime = endPlayTime;
	}

	public void setPlayState(int playState) {
		this.playState = playState;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void setDdError(int ddError, String ddErrorCode) {
		this.ddError = ddError;
		this.ddErrorCode = ddErrorCode;
	}

	/**
	 * Restarts the clock and clears the results but, unlike init, leaves playerType, localOrNet
	 * and the item identity as they were, so a replay of the same video keeps them.
	 */
	public void reset() {
		startTime = SystemClock.elapsedRealtime();

		playState = -1;
		playTime = -1;
		endPlayTime = -1;
		loadTime = -1;
		ykError = -1;
		ykErrorCode = "";
		ddError = -1;
		ddErrorCode = "";
		postMelnodexError = -1;
		postDDErrorContent = "";
		changeDDurl = -1;
		bufferingTime = -1;
	}

	public void setDdUrl(String ddUrl) {
		this.ddUrl = ddUrl;
	}

	/**
	 * Adds to the current total rather than replacing it, so each buffering interval should be
	 * passed in once.
	 */
	public void addBufferingTime(long bufferingTime) {
		this.bufferingTime += bufferingTime;
	}

	public void setPlayerType(String playerType) {
		this.playerType = playerType;
	}

	public void setYkError(int ykError) {
		this.ykError = ykError;
	}

	public void setYkErrorCode(String ykErrorCode) {
		this.ykErrorCode = ykErrorCode;
	}
}
