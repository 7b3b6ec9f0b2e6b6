/*
 * Runs one playback at a time on a single native media player: play() stops the previous playback,
 * and playVideo() then either builds a PlaybackInfo locally for low-latency input or starts a
 * request chain whose result arrives in onVideoInfoReady(). The constructor registers this
 * controller as the player's listener for nearly every event, so player reports come back here,
 * update the currentState/lastState pair and are fanned out to the play-event or play-stats
 * listener lists. Interceptable events (ready, completion, seek, errors, loading start, position,
 * play request) run through an InterceptorChain built from a copy of the registered callbacks,
 * with a controller-owned callback as the last link. stop() and release() share one state guard
 * and the same mute handling, but end in states 11 and 10, and several event handlers ignore
 * reports once either state is reached. Pause, resume, seek logging and metric queries all test
 * currentState before acting.
 */
package com.youku.playerservice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ut.device.UTDevice;
import com.youku.cloud.player.CloudPlayerData;
import com.youku.base.util.ConfigNamespace;
import com.youku.player.log.ConfigManager;
import com.youku.player.log.PlayerLogger;
import com.youku.nativeplayer.NativeLoader;
import com.youku.player2.data.VideoUrlInfo;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.player.BaseMediaPlayer;
import com.youku.playerservice.session.PlaySession;
import com.youku.playerservice.statistics.PlayTimeTracker;
import com.youku.playerservice.statistics.StatisticsHelper;
import com.youku.playerservice.statistics.report.StatisticsReporter;
import com.youku.playerservice.util.NetworkUtil;
import com.youku.playerservice.util.PlayerLog;
import com.youku.uplayer.AssSubtitle;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnScreenShotFinishListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerController implements PlayerCore, PlayStatsListener, PlayEventListener {
	/**
	 * Public, static and mutable, so assigning it changes the log tag used by every controller
	 * instance for the messages that use it.
	 */
	public static String playerTag = "if";

	// 播放器状态：1 打开视频，2 获取到播放信息，3 视频切换，5 前贴广告，6 正片开始，7 中插广告，9 暂停，10 已释放，11 已停止
	int currentState = 0;
	/**
	 * State to fall back to after a loading stall: onEndLoading copies it into currentState.
	 * Transitions that set both fields survive buffering, while onStartPlayAD, onStartPlayMidAD,
	 * onVideoInfoReady and setPlayType change only currentState.
	 */
	int lastState = 0;

	// 在状态8时释放或停止：seek中为1，否则为2
	public int resumeState = 0;

	/**
	 * While true, onCurrentPositionUpdate drops position reports; onSeekComplete,
	 * onRealVideoStart, stop and releaseResources clear it, and shouldIgnoreImpairment reports
	 * true for it.
	 */
	boolean seeking;

	private Context context;

	private UpsRequest config;

	/**
	 * Notified in list order; addFirstPlayEventListener inserts at index 0, so that listener is
	 * called before the others.
	 */
	List<PlayEventListener> playEventListeners = new ArrayList<PlayEventListener>();

	List<PlayStatsListener> playStatsListeners = new ArrayList<PlayStatsListener>();

	/**
	 * Created once in the constructor and reused for every playback; it is never replaced.
	 */
	BaseMediaPlayer mediaPlayer;

	/**
	 * Bound to the main looper; destroy() removes all of its pending callbacks and messages.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Set by onVideoInfoReady, by the low-latency branch of playVideo, by onVideoSwitched when the
	 * session carries a data source, and by setVideoInfo. onCurrentPositionUpdate,
	 * onQualityChangeSuccess, onRealVideoStart, onVideoSizeChanged and replay dereference it
	 * directly, so they expect it to be set before those calls arrive.
	 */
	PlaybackInfo videoData;

	/**
	 * Registered interceptors per chained event. Each dispatch copies the list and appends the
	 * controller's own callback, so registered callbacks come first in insertion order, and a
	 * callback added while a chain runs only takes part in later dispatches.
	 */
	private List<Callback<Void>> videoInfoCallbacks = new ArrayList<Callback<Void>>();
	private List<Callback<Integer>> seekCallbacks = new ArrayList<Callback<Integer>>();
	private List<Callback<ErrorInfo>> errorCallbacks = new ArrayList<Callback<ErrorInfo>>();
	private List<Callback<ErrorInfo>> networkErrorCallbacks = new ArrayList<Callback<ErrorInfo>>();
	private List<Callback<Void>> readyCallbacks = new ArrayList<Callback<Void>>();
	private List<Callback<Void>> startLoadingCallbacks = new ArrayList<Callback<Void>>();
	private List<Callback<Integer>> progressCallbacks = new ArrayList<Callback<Integer>>();
	private List<Callback<PlayerParams>> playVideoCallbacks = new ArrayList<Callback<PlayerParams>>();
	private List<Callback<Void>> completionCallbacks = new ArrayList<Callback<Void>>();
	private List<String> preloadIds = null;

	/**
	 * Built with this controller in the constructor; changeQuality forwards to it with the smooth
	 * flag inverted.
	 */
	private QualityChanger displayController;

	/**
	 * @return the currentState
	 */
	@Override
	public int getCurrentState() {
		return currentState;
	}

	@Override
	public void play(PlayerParams videoInfo) {
		// A null params object or an empty title is rejected before stop() runs, so an invalid
		// call leaves the current playback untouched.
		if (videoInfo == null || TextUtils.isEmpty(videoInfo.title)) {
			throw new IllegalArgumentException("Invalid playVideoInfo");
		}
		// 先stop，保证完成播放完毕或者中断前一个视频的播放
		stop();
		// playVideo resets both state fields to 1 and cancels any pending request before starting
		// the new one.
		playVideo(videoInfo);

	}

	// 正片是否已开始
	private boolean started;

	// 播放速度
	private double playSpeed;

	/**
	 * 视频源的信息
	 */
	protected PlayerParams playVideoInfo;

	/**
	 * Optional hook; when it is null or returns null for the given params, createRequest falls
	 * back to DefaultRequest.
	 */
	protected RequestFactory requestFactory;

	/*
	 * 当前正在进行的请求
	 */
	protected RequestTask requestTask;

	/**
	 * The native library is loaded with the config's result listener before the controller
	 * registers as the player's listener, and the config's max width caps the player's resolution
	 * before QualityChanger is created.
	 */
	public PlayerController(Context context, UpsRequest config) {
		this.context = context;
		this.config = config;
		mediaPlayer = new BaseMediaPlayer();
		mediaPlayer.setConfig(this.config);
		NativeLoader.load("YoukuNativePlayer", config.getResultListener(),
				context);
		registerMediaCallbacks();
		mediaPlayer.setAudioSetting(new AudioSetting());
		// 设置最大分辨率
		int maxWidth = config.getMaxWidth();
		mediaPlayer.setMaxWidth(maxWidth);
		displayController = new QualityChanger(this);
	}

	@Override
	public void addVideoInfoCallback(Callback<Void> callback) {
		// Each callback runs ahead of the VideoInfoCallback link every time onVideoInfoReady
		// fires.
		videoInfoCallbacks.add(callback);
	}

	@Override
	public void addFirstPlayEventListener(PlayEventListener listener) {
		// Inserted at index 0, so a listener added here is notified before those added with
		// addPlayEventListener; a second call here moves the first such listener to position 1.
		playEventListeners.add(0, listener);
	}

	@Override
	public void addPlayEventListener(PlayEventListener playEventListener) {
		// A null listener is logged and dropped, so the dispatch loops never receive a null from
		// this method.
		if (playEventListener != null) {
			playEventListeners.add(playEventListener);
		} else {
			PlayerLogger.error(playerTag,
					"error! addPlayEventListener() playEventListener == null ");
		}
	}

	@Override
	public void addPlayStatsListener(PlayStatsListener listener) {
		// setListener also ends here, so a PlayerListener2 is treated as a stats listener only.
		playStatsListeners.add(listener);
	}

	@Override
	public void addReadyCallback(Callback<Void> callback) {
		readyCallbacks.add(callback);
	}

	/**
	 * 窗口大小变化时，通知媒体端进行重新布局并且显示媒体界面
	 * 
	 * @param width
	 * @param height
	 */
	@Override
	public void changeVideoSize(int width, int height) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "changeVideoSize:" + width + "x" + height);
		PlayerLog.log("changeVideoSize:" + width + "x" + height);
		mediaPlayer.changeVideoSize(width, height);
	}

	@Override
	public void clearListeners() {
		// Each event listener is asked to clear its own listeners before the lists are emptied;
		// stats listeners are only removed from the list.
		for (PlayEventListener playEventListener : playEventListeners) {
			playEventListener.clearListeners();
		}
		playEventListeners.clear();
		playStatsListeners.clear();
	}

	/**
	 * 内部调用
	 */
	private void releaseResources() {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "release");
		PlayerLog.log("release");
		// resumeState is only written here and in stop, and only when currentState is 8; in any
		// other state getResumeState keeps returning the last value written.
		if (currentState == 8) {
			if (seeking) {
				resumeState = 1;
			} else {
				resumeState = 2;
			}
		}
		seeking = false;

		// States 0, 1, 2, 3 and 10 skip the teardown and leave currentState unchanged. State 11 is
		// not excluded, so release after stop still pauses and releases the player and moves to
		// 10.
		if (currentState != 10 && currentState != 0
				&& currentState != 2
				&& currentState != 1
				&& currentState != 3) {
			mediaPlayer.pausePlayer();
			// Listeners get onSeekingStart as part of teardown, the same call stop() makes before
			// stopping the player.
			onSeekingStart();
			// 如果当前是静音状态，则需要复原。
			if (mediaPlayer.getVolume() == 0) {
				// Muted playback outside states 7 and 5 is restored to volume 1 after release;
				// muted playback in state 7 or 5 is released and left muted. Every branch sets
				// both state fields to 10 before releasing.
				if (currentState != 7
						&& currentState != 5) {
					currentState = 10;
					lastState = 10;
					mediaPlayer.releasePlayer();
					PlayerLogger.debug(playerTag, "静音状态，release操作要恢复不静音");
					mediaPlayer.setVolume(1);
				} else {
					currentState = 10;
					lastState = 10;
					mediaPlayer.releasePlayer();
				}
			} else {
				currentState = 10;
				lastState = 10;
				mediaPlayer.releasePlayer();
			}

		}
	}

	/**
	 * Moves the stored position to the full duration before running the completion chain, so
	 * listeners see the end reached; mp is null because the player made no completion report.
	 */
	public void completePlayback() {
		videoData.setSeekTime(videoData.getDurationMs());
		onCompletion(null);

	}

	protected RequestTask createRequest(PlayerParams videoInfo) {
		if (requestFactory != null) {
			RequestTask task = requestFactory.createRequest(videoInfo);
			if (task != null) {
				return task;
			}
		}
		// statistics is passed as it stands now, so it is null if setStatistics has not been
		// called yet.
		return new DefaultRequest(context, config, statistics);
	}

	@Override
	public void destroy() {
		// Clears pending main-thread work and every listener, but does not stop or release the
		// player itself.
		PlayerLogger.debug(LogTag.TAG_PLAYER, "destroy");
		PlayerLog.log("destroy");
		// 清除主线程所有消息
		mainHandler.removeCallbacksAndMessages(null);
		// 清除播放监听
		clearListeners();
	}

	/**
	 * 获取实时的平均视频比特率。
	 * 
	 * @return
	 */
	@Override
	public double getAvgVideoBitrate() {
		// The player is queried only in states 5 through 9; any other state logs the state and
		// returns 0.
		if (isPlayingState()) {
			return mediaPlayer.getAvgVideoBitrate();
		} else {
			PlayerLogger.debug(LogTag.TAG_PLAYER,
					"getAvgVideoBitrate in invalid state:" + currentState);
		}
		return 0;
	}

	public int getPlaybackQuality() {
		// hasVideoData is true only for a panorama video, so every other video, or no video data,
		// reports 1.
		if (hasVideoData()) {
			return getVideoData().getBitrateClass();
		} else {
			return 1;
		}
	}

	/**
	 * 获取视频帧率
	 * 
	 * @return
	 */
	@Override
	public double getVideoFrameRate() {
		if (isPlayingState()) {
			return mediaPlayer.getVideoFrameRate();
		} else {
			PlayerLogger.debug(LogTag.TAG_PLAYER,
					"getVideoFrameRate in invalid state:" + currentState);
		}
		return 0;
	}

	@Override
	public PlaybackInfo getVideoData() {
		return videoData;
	}

	/**
	 * Returns the VR type of the current video when hasVideoData holds, else 0; onRealVideoStart
	 * and onQualityChangeSuccess pass it as the second panorama parameter.
	 */
	public int getVideoDuration() {
		if (hasVideoData()) {
			return getVideoData().getVrType();
		} else {
			return 0;
		}
	}

	@Override
	public int getDuration() {
		// Takes the larger of the stored and the player's duration: stored 120000 and player 90000
		// give 120000, while a null videoData falls back to the player's value.
		if (videoData != null && videoData.getDurationMs() > mediaPlayer.getDuration()) {
			return videoData.getDurationMs();
		}
		return mediaPlayer.getDuration();
	}

	@Override
	public PlayerParams getPlayVideoInfo() {
		return playVideoInfo;
	}

	public boolean hasVideoData() {
		return videoData != null ? videoData.isPanorama() : false;
	}

	@Override
	public void onSeekingStart() {
		for (PlayEventListener playEventListener : playEventListeners) {
			playEventListener.onSeekingStart();
		}
	}

	@Override
	public boolean isInAdState() {
		// States 4 and 8 count as ad states here alongside 5 and 7, whereas shouldIgnoreImpairment
		// counts only 5 and 7.
		return currentState == 4
				|| currentState == 5
				|| currentState == 8
				|| currentState == 7;
	}

	public boolean isPlayerPrepared() {
		return mediaPlayer.isPrepared();
	}

	private boolean isPlayingState() {
		// Includes paused state 9 and the ad states, so it means player output exists rather than
		// frames advancing; isPlaying excludes 9 on top of this.
		return currentState == 6
				|| currentState == 8
				|| currentState == 9
				|| currentState == 5
				|| currentState == 7;
	}

	@Override
	public boolean isSeeking() {
		return seeking;
	}

	public boolean canPlayFromCache(PlayerParams params) {
		// Always false here, so the cache exit in playVideo is never taken unless a subclass
		// overrides this method.
		return false;
	}

	/**
	 * 执行视频就绪的回调链
	 */
	@Override
	public void notifyReady() {
		dispatchReadyCallbacks();
	}

	@Override
	public int getVideoWidth() {
		return mediaPlayer.getVideoWidth();
	}

	@Override
	public int getResumeState() {
		return resumeState;
	}

	@Override
	public int getVideoHeight() {
		return mediaPlayer.getVideoHeight();
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	/**
	 * ReadyCallback is appended after the registered callbacks, making it the last link of the
	 * chain InterceptorChain walks from index 0, with no payload.
	 */
	private void dispatchReadyCallbacks() {
		InterceptorChain<Void> chain;
		List<Callback<Void>> chainList = new ArrayList<Callback<Void>>(
				readyCallbacks);
		chainList.add(new ReadyCallback(this));
		chain = new InterceptorChain<Void>(chainList, 0);
		chain.proceed();
	}

	/**
	 * 注册底层播放器的回调
	 */
	private void registerMediaCallbacks() {
		// The controller implements nearly every listener interface itself; end-of-loading and
		// speed updates go through the LoadingListener and SpeedListener wrappers, which are built
		// with this controller.
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreviewChangeListener(this);
		mediaPlayer.setOnSliceStartListener(this);
		mediaPlayer.setOnSliceEndListener(this);
		mediaPlayer.setOnVideoSliceStartListener(this);
		mediaPlayer.setOnVideoSliceEndListener(this);
		mediaPlayer.setOnTimeOutListener(this);
		mediaPlayer.setOnSliceInfoListener(this);
		mediaPlayer.setOnSubtitleUpdateListener(this);
		mediaPlayer.setOnStartLoadingListener(this);
		mediaPlayer.setOnEndLoadingListener(new LoadingListener(this));
		mediaPlayer.setOnScreenShotFinishListener(this);
		mediaPlayer.setOnQualitySmoothChangeListener(this);
		mediaPlayer.setOnCurrentPositionUpdateListener(this);
		mediaPlayer.setOnSpeedUpdateListener(new SpeedListener(this));
		mediaPlayer.setOnVideoRealIpListener(this);
		mediaPlayer.setOnCountUpdateListener(this);
		mediaPlayer.setOnQualityChangeListener(this);
		mediaPlayer.setOnCpuUsageListener(this);
		mediaPlayer.setOnDropVideoFramesListener(this);
		mediaPlayer.setOnVideoIndexUpdateListener(this);
		mediaPlayer.setOnSpeedVideoStatusListener(this);
		mediaPlayer.setOnCombineVideoListener(this);
		mediaPlayer.setOnQualityChangeListener(this);
		mediaPlayer.setOnNoTrackLoadingListener(this);
		mediaPlayer.setOnDownloadByteNumsListener(this);
		mediaPlayer.setOnIsInitialListener(this);
		mediaPlayer.setOnBpParamListener(this);
		mediaPlayer.setNavigationMessageListener(this);
		mediaPlayer.setOnLoadingMidADStartListener(this);

		mediaPlayer.setOnADPlayListener(this);

	}

	/**
	 * 给媒体模块添加报告参数信息
	 */
	private Map<Integer, String> reportParams = new ConcurrentHashMap<Integer, String>();

	private Map<String, Object> extraParams = new HashMap<String, Object>();

	/**
	 * Fills integer-keyed report parameters and hands the map to the player, but only before the
	 * player is prepared; once prepared it returns with the map untouched. It reads videoData, so
	 * onVideoInfoReady calls it after storing the new data.
	 */
	private void reportPlayerParams() {
		if (isPlayerPrepared()) {
			return;
		}
		boolean vpm = false;
		try {
			// If the reporter throws NullPointerException, vpm stays false and key 62 is reported
			// as "0".
			vpm = StatisticsReporter.isSwitchOn("vpm", "playHeartbeat");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		int bucket = 0;
		String result = "0";
		reportParams.put(62, vpm ? "1" : "0");
		// With a null context key 63 is not written, so any value from an earlier call stays in
		// the map.
		if (null != context) {
			// The v2 config, a comma-separated integer list, wins; only when it is absent or fails
			// to parse does the older percentage config decide the result.
			final int[] userBucketIds = parseBucketList(ConfigManager.getInstance()
					.getConfig(ConfigNamespace.get(videoData.isUseLanguageFilter()),
							"enabled_user_buckets_v2", null));
			if (userBucketIds != null) {
				result = isUserBucketHit(UTDevice.getUtdid(context),
						userBucketIds);
				PlayerLogger.debug(playerTag, "hitAdaptiveSpeedV2:" + result);
			} else {
				final String ratioValue = ConfigManager.getInstance()
						.getConfig(ConfigNamespace.get(videoData.isUseLanguageFilter()),
								"enabled_user_buckets", "0");
				try {
					// A non-numeric percentage leaves bucket at 0, which isSpeedBucketHit always
					// reports as a miss.
					bucket = Integer.parseInt(ratioValue);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				result = isSpeedBucketHit(UTDevice.getUtdid(context), bucket);
				PlayerLogger.debug(playerTag, "hitAdaptiveSpeed:" + result);
			}
			reportParams.put(63, result);
		}
		// Read from the config's extras with "0" as the default when the key is absent.
		String enableBufferSet = getConfig().getExtras()
				.getString("ENABLE_REPORT_BUFFERSET", "0");
		reportParams.put(91, enableBufferSet);
		// Key 107 is only kept for plot-interactive videos; for any other video it is removed from
		// reportParams.
		if (null != videoData && videoData.isPlotInteractive()) {
			reportParams.put(107, "1");
		} else {
			reportParams.remove(107);
		}
		mediaPlayer.setReportParams(reportParams);
	}

	@Override
	public void onPlayerIdle() {
		for (PlayEventListener l : playEventListeners) {
			l.onPlayerIdle();
		}
	}

	@Override
	public void onPlayerRefresh() {
		for (PlayEventListener l : playEventListeners) {
			l.onPlayerRefresh();
		}
	}

	@Override
	public void onReplay() {
		for (PlayEventListener l : playEventListeners) {
			l.onReplay();
		}
	}

	@Override
	public void onPlayerPause() {
		for (PlayEventListener l : playEventListeners) {
			l.onPlayerPause();
		}
	}

	@Override
	public void onPlayerResume() {
		for (PlayEventListener l : playEventListeners) {
			l.onPlayerResume();
		}
	}

	@Override
	public void onPlayerSeekDone() {
		for (PlayEventListener l : playEventListeners) {
			l.onPlayerSeekDone();
		}
	}

	@Override
	public void onStartLoading(Object extra) {
		for (PlayStatsListener l : playStatsListeners) {
			l.onStartLoading(extra);
		}
	}

	@Override
	public void onAd302Delay(int time) {
		for (PlayStatsListener l : playStatsListeners) {
			l.onAd302Delay(time);
		}
	}

	@Override
	public void onAdConnectDelay(int time) {
		for (PlayStatsListener l : playStatsListeners) {
			l.onAdConnectDelay(time);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		for (PlayEventListener l : playEventListeners) {
			l.onBufferingUpdate(mp, percent);
		}
	}

	@Override
	public void onCdnSwitch() {
		for (PlayStatsListener l : playStatsListeners) {
			l.onCdnSwitch();
		}
	}

	@Override
	public void onCombineError(int errorCode) {
		// Combine events are forwarded only when a combine listener is held, and dropped
		// otherwise.
		if (combineListener != null) {
			combineListener.onCombineError(errorCode);
		}
	}

	@Override
	public void onCombineProgress(int precent) {
		if (combineListener != null) {
			combineListener.onCombineProgress(precent);
		}
	}

	@Override
	public void onCombineVideoFinish() {
		if (combineListener != null) {
			combineListener.onCombineVideoFinish();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// CompletionCallback is the last link and keeps mp, which is null when completePlayback
		// triggered the chain.
		InterceptorChain<Void> chain;
		List<Callback<Void>> chainList = new ArrayList<Callback<Void>>(
				completionCallbacks);
		chainList.add(new CompletionCallback(this, mp));
		chain = new InterceptorChain<Void>(chainList, 0);
		chain.proceed();
	}

	/**
	 * The params object is the chain payload, so registered callbacks see it before the last link,
	 * PlayVideoCallback, which was built with the request task.
	 */
	protected void startPlayRequest(RequestTask requestTask, PlayerParams info) {
		InterceptorChain<PlayerParams> chain;
		List<Callback<PlayerParams>> chainList = new ArrayList<Callback<PlayerParams>>(
				playVideoCallbacks);
		chainList.add(new PlayVideoCallback(this, requestTask, info));
		chain = new InterceptorChain<PlayerParams>(chainList, 0, info);
		chain.proceed();
	}

	@Override
	public void onCountUpdate(int count) {
		for (PlayEventListener l : playEventListeners) {
			l.onCountUpdate(count);
		}
	}

	@Override
	public void onCpuUsage(int cpuUsage) {
		for (PlayStatsListener l : playStatsListeners) {
			l.onCpuUsage(cpuUsage);
		}
	}

	@Override
	public void onCurrentPositionUpdate(int newSec, int totalSec) {
		// Reports during a seek or after stop/release are dropped before videoData is touched;
		// otherwise the reported second becomes videoData's seek time before listeners hear it.
		if (seeking) {
			PlayerLogger.error(LogTag.TAG_PLAYER,
					"player is isSeeking, do not update currentPosition:"
							+ newSec);
			return;
		}
		if (currentState == 10 || currentState == 11) {
			PlayerLogger.error(LogTag.TAG_PLAYER,
					"player is released, do not update currentPosition:"
							+ newSec);
			return;
		}
		videoData.setSeekTime(newSec);
		for (PlayEventListener l : playEventListeners) {
			l.onCurrentPositionUpdate(newSec, totalSec);
		}
	}

	@Override
	public void onDropVideoFrames(int droppedVideoFrames) {
		for (PlayStatsListener l : playStatsListeners) {
			l.onDropVideoFrames(droppedVideoFrames);
		}
	}

	@Override
	public void onEndLoading(Object extra) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onEndLoading");
		PlayerLog.log("onEndLoading");
		// Unlike onNoTrackEndLoading, this restores currentState from lastState: after playVideo
		// (lastState 1) and onStartPlayAD (currentState 5), an end-of-loading report sets
		// currentState to 1.
		if (currentState == 10 || currentState == 11) {
			PlayerLogger.error(LogTag.TAG_PLAYER, "onEndLoading in wrong state, mCurrentState="
					+ currentState);
			return;
		}
		currentState = lastState;
		for (PlayEventListener l : playEventListeners) {
			l.onEndLoading(extra);
		}
	}

	@Override
	public boolean onEndPlayAD(int callbackTime) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onEndPlayAD");
		PlayerLog.log("onEndPlayAD");
		// playRealVideo is never changed, so this method returns false whatever the listeners do,
		// as do the other ad start and end handlers.
		boolean playRealVideo = false;
		for (PlayEventListener l : playEventListeners) {
			l.onEndPlayAD(callbackTime);
		}
		return playRealVideo;
	}

	@Override
	public boolean onEndPlayMidAD(int i) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onEndPlayMidAD");
		PlayerLog.log("onEndPlayMidAD");
		boolean playRealVideo = false;
		for (PlayEventListener l : playEventListeners) {
			l.onEndPlayMidAD(i);
		}
		return playRealVideo;
	}

	@Override
	public boolean onEndPlayPostAD(int i) {
		boolean rc = false;
		// Listeners hear the end of post-roll only when the video has after-video content.
		if (videoData != null && videoData.hasAfterVideo()) {
			for (PlayEventListener l : playEventListeners) {
				l.onEndPlayPostAD(i);
			}
		}
		return rc;
	}

	private void performSeek(int newPosition) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "seekTo " + newPosition);
		PlayerLog.log("seekTo " + newPosition);
		// A seek in state 0, 1 or 3 is logged as an error but still goes through the chain, with
		// the target position as payload and SeekCallback as the last link.
		if (currentState == 0
				|| currentState == 1
				|| currentState == 3) {
			PlayerLogger.error(LogTag.TAG_PLAYER,
					"seekTo in wrong state, mCurrentState=" + currentState);
		}
		InterceptorChain<Integer> chain;
		List<Callback<Integer>> chainList = new ArrayList<Callback<Integer>>(
				seekCallbacks);
		chainList.add(new SeekCallback(this, newPosition));
		chain = new InterceptorChain<Integer>(chainList, 0, newPosition);
		chain.proceed();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onError what:" + what + "  extra:" + extra);
		PlayerLog.log("onError what:" + what + "  extra:" + extra);
		// stop() runs before the error chain, so when playback was active the chain sees the
		// controller already in state 11.
		stop();
		InterceptorChain<ErrorInfo> chain;
		List<Callback<ErrorInfo>> chainList = new ArrayList<Callback<ErrorInfo>>(
				errorCallbacks);
		chainList.add(new ErrorCallback(this, mp, what, extra));
		// This overload fills the last two ErrorInfo fields with 0 and null; the network overload
		// supplies real values.
		ErrorInfo info = new ErrorInfo(what, extra, 0, null);
		chain = new InterceptorChain<ErrorInfo>(chainList, 0, info);
		chain.proceed();
		return true;
	}

	@Override
	public void onInfo(int arg1, int arg2, int arg3, Object obj, long startTime) {
		for (PlayStatsListener l : playStatsListeners) {
			l.onInfo(arg1, arg2, arg3, obj, startTime);
		}
	}

	@Override
	public void onIsInitial(int isInitial) {
		for (PlayStatsListener l : playStatsListeners) {
			l.onIsInitial(isInitial);
		}
	}

	@Override
	public void onLoadingMidADStart() {
		for (PlayEventListener l : playEventListeners) {
			l.onLoadingMidADStart();
		}
	}

	/**
	 * Unlike the other onError overload, this does not stop playback; the four values go both into
	 * NetworkErrorCallback and into the ErrorInfo payload.
	 */
	@Override
	public void onError(MediaPlayer mp, int category, int arg2,
			int error, Object extra) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "OnNetworkError what:" + category + "  extra:"
				+ arg2 + " msg:" + error + " obj:" + extra);
		PlayerLog.log("OnNetworkError what:" + category + "  extra:" + arg2
				+ " msg:" + error + " obj:" + extra);
		InterceptorChain<ErrorInfo> chain;
		List<Callback<ErrorInfo>> chainList = new ArrayList<Callback<ErrorInfo>>(
				networkErrorCallbacks);
		chainList.add(new NetworkErrorCallback(this, mp, category, arg2, error,
				extra));
		ErrorInfo info = new ErrorInfo(category, arg2, error, extra);
		chain = new InterceptorChain<ErrorInfo>(chainList, 0, info);
		chain.proceed();
	}

	@Override
	public void onNoTrackEndLoading() {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onNoTrackEndLoading");
		// Only the released and stopped states are filtered; currentState is not restored from
		// lastState here.
		if (currentState == 10 || currentState == 11) {
			PlayerLogger.error(LogTag.TAG_PLAYER, "onNoTrackEndLoading in wrong state, mCurrentState="
					+ currentState);
			return;
		}
		for (PlayEventListener l : playEventListeners) {
			l.onNoTrackEndLoading();
		}
	}

	@Override
	public void onNoTrackStartLoading() {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onNoTrackStartLoading");
		// Shares startLoadingCallbacks with onStartLoading, but ends in NoTrackStartCallback
		// instead of StartLoadingCallback.
		InterceptorChain<Void> chain;
		List<Callback<Void>> chainList = new ArrayList<Callback<Void>>(
				startLoadingCallbacks);
		chainList.add(new NoTrackStartCallback(this));
		chain = new InterceptorChain<Void>(chainList, 0);
		chain.proceed();
	}

	@Override
	public void onNotifyChangeVideoQuality() {
		for (PlayEventListener l : playEventListeners) {
			l.onNotifyChangeVideoQuality();
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		for (PlayEventListener l : playEventListeners) {
			l.onPrepared(player);
		}
	}

	@Override
	public void onPreparing() {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onPreparing");
		PlayerLog.log("onPreparing");
		for (PlayEventListener l : playEventListeners) {
			l.onPreparing();
		}
	}

	@Override
	public void onPreviewChange(Object preview) {
		// Preview and screenshot events are forwarded only when a screenshot listener is held, and
		// dropped otherwise.
		if (screenShotListener != null) {
			screenShotListener.onPreviewChange(preview);
		}
	}

	@Override
	public void onPreviewEnd() {
		if (screenShotListener != null) {
			screenShotListener.onPreviewEnd();
		}
	}

	@Override
	public void onQualityChangeSuccess() {
		// 0.0 means setPlaySpeed never stored a value, so no speed is re-applied. After
		// setPlaySpeed(1.5), each quality change sends 1.5 to the player again.
		if (playSpeed != 0.0d) {
			mediaPlayer.setPlaySpeed(playSpeed);
		}
		if (videoData.isPanorama()) {
			mediaPlayer.setPanoramaParams(getPlaybackQuality(), getVideoDuration());
		}
		for (PlayEventListener l : playEventListeners) {
			l.onQualityChangeSuccess();
		}
	}

	@Override
	public void onQualitySmoothChangeFail() {
		for (PlayEventListener l : playEventListeners) {
			l.onQualitySmoothChangeFail();
		}
	}

	@Override
	public void onRealVideoCompletion() {
		PlayerLogger.debug("Aftervideoplugin", "onRealVideoCompletion");
		for (PlayEventListener l : playEventListeners) {
			l.onRealVideoCompletion();
		}
	}

	/**
	 * 正片开始播放
	 */
	@Override
	public void onRealVideoStart() {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onRealVideoStart");
		PlayerLog.log("onRealVideoStart");
		started = true;
		seeking = false;
		// Both state fields move to 6, so a later loading stall returns to main content.
		currentState = 6;
		lastState = 6;
		if (videoData.isPanorama()) {
			mediaPlayer.setPanoramaParams(getPlaybackQuality(), getVideoDuration());
		}
		// The player's duration replaces the stored one only when there is no time-based trial and
		// ads are disabled; with a time trial or with ads the stored duration is kept.
		if (videoData.getTrial() == null
				|| !"time".equals(videoData.getTrial().type)) {
			if (!videoData.isAdEnabled()) {
				videoData.setDurationMs(mediaPlayer.getDuration());
			}
		}
		for (PlayEventListener l : playEventListeners) {
			l.onRealVideoStart();
		}
	}

	@Override
	public void onReceivePlayByPreload(String url) {
		for (PlayStatsListener l : playStatsListeners) {
			l.onReceivePlayByPreload(url);
		}
	}

	@Override
	public void onScreenShotError(int errorCode) {
		if (screenShotListener != null) {
			screenShotListener.onScreenShotError(errorCode);
		}
	}

	@Override
	public void onScreenShotFinished() {
		if (screenShotListener != null) {
			screenShotListener.onScreenShotFinished();
		}
	}

	@Override
	public void onScreenShotProgress(int precent) {
		if (screenShotListener != null) {
			screenShotListener.onScreenShotProgress(precent);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onSeekComplete");
		PlayerLog.log("onSeekComplete");
		// seek 操作以底层通知为准
		seeking = false;
		for (PlayEventListener l : playEventListeners) {
			l.onSeekComplete(mp);
		}
	}

	@Override
	public void onSpeedUpdate(int speed) {
		for (PlayEventListener l : playEventListeners) {
			l.onSpeedUpdate(speed);
		}
	}

	@Override
	public void onStartLoading() {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onStartLoading");
		PlayerLog.log("onStartLoading");

		InterceptorChain<Void> chain;
		List<Callback<Void>> chainList = new ArrayList<Callback<Void>>(
				startLoadingCallbacks);
		// StartLoadingCallback is the last link after the shared startLoadingCallbacks.
		chainList.add(new StartLoadingCallback(this));
		chain = new InterceptorChain<Void>(chainList, 0);
		chain.proceed();
	}

	/*
	 * 开始播放广告
	 */
	@Override
	public boolean onStartPlayAD(int i) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onStartPlayAD");
		PlayerLogger.debug(LogTag.TAG_PLAYER, "mCurrentState :" + currentState);
		PlayerLog.log("onStartPlayAD");
		// After stop or release the ad start is refused with false and no listener is notified.
		if (currentState == 10 || currentState == 11) {
			return false;
		}

		// 可以继续播放广告
		currentState = 5;
		boolean playRealVideo = false;
		for (PlayEventListener l : playEventListeners) {
			l.onStartPlayAD(i);
		}
		return playRealVideo;
	}

	@Override
	public boolean onStartPlayMidAD(int i) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onStartPlayMidAD");
		PlayerLog.log("onStartPlayMidAD");
		boolean playRealVideo = false;
		// Sets state 7 with no check for the released or stopped state, unlike onStartPlayAD;
		// lastState is not changed.
		currentState = 7;
		for (PlayEventListener l : playEventListeners) {
			l.onStartPlayMidAD(i);
		}
		return playRealVideo;
	}

	@Override
	public boolean onStartPlayPostAD(int i) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onStartPlayPostAD");
		PlayerLog.log("onStartPlayPostAD");
		boolean rc = false;
		if (videoData != null && videoData.hasAfterVideo()) {
			// With after-video present and stream type 9, the after-video is cleared and playback
			// completes at once without notifying listeners; any other stream type notifies them.
			if (videoData.getSelectedStreamType() == 9) {
				videoData.clearAfterVideo();
				completePlayback();
			} else {
				for (PlayEventListener l : playEventListeners) {
					l.onStartPlayPostAD(i);
				}
			}
		}
		return rc;
	}

	@Override
	public void onSubtitleUpdate(AssSubtitle ass) {
		for (PlayEventListener l : playEventListeners) {
			l.onSubtitleUpdate(ass);
		}
	}

	@Override
	public void onTimeOut() {
		for (PlayEventListener l : playEventListeners) {
			l.onTimeOut();
		}
	}

	@Override
	public void onVideo302Delay(int time) {
		for (PlayStatsListener l : playStatsListeners) {
			l.onVideo302Delay(time);
		}
	}

	@Override
	public void onVideoConnectDelay(int connectDelay) {
		for (PlayStatsListener l : playStatsListeners) {
			l.onVideoConnectDelay(connectDelay);
		}
	}

	@Override
	public void onVideoCurrentIndexUpdate(int currentIndex) {
		for (PlayStatsListener l : playStatsListeners) {
			l.onVideoCurrentIndexUpdate(currentIndex);
		}
	}

	@Override
	public void onVideoIndexUpdate(int firstTime, int lastTime) {
		for (PlayStatsListener l : playStatsListeners) {
			l.onVideoIndexUpdate(firstTime, lastTime);
		}
	}

	/**
	 * Empty here; playVideo calls onVideoInfoRequest on the listeners directly.
	 */
	@Override
	public void onVideoInfoRequest(PlayerParams params) {
	}

	@Override
	public void onVideoInfoReady(PlaybackInfo videoData) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "播放信息获取成功");
		PlayerLog.log("播放信息获取成功");
		PlayerTiming.mark("RequestDone");
		this.videoData = videoData;

		mediaPlayer.setPlaybackInfo(videoData);

		// Reads playVideoInfo.getQuality(), so playVideo must have set playVideoInfo before the
		// info arrives.
		mediaPlayer.setPlayParams(videoData.isUseLanguageFilter(),
				videoData.isSpecialPlayback(), false, true,
				videoData.isPanorama(), this.playVideoInfo.getQuality());
		// Only currentState moves to 2; lastState keeps 1 from playVideo.
		currentState = 2;
		if (statistics != null) {
			statistics.onEndReqUps();
		}
		for (PlayEventListener l : playEventListeners) {
			l.onVideoInfoReady(videoData);
		}
		// Runs after listeners are notified and before the info chain; VideoInfoCallback is the
		// last link of that chain.
		reportPlayerParams();
		PlayerLogger.debug(LogTag.TAG_PLAYER, "播放信息获取成功+1");
		PlayerTiming.mark("VideoInfoGettedDone");
		InterceptorChain<Void> chain;
		List<Callback<Void>> chainList = new ArrayList<Callback<Void>>(
				videoInfoCallbacks);
		chainList.add(new VideoInfoCallback(this));
		chain = new InterceptorChain<Void>(chainList, 0);
		chain.proceed();

	}

	@Override
	public void onVideoRealIpUpdate(int firstTime, int lastTime) {
		for (PlayStatsListener l : playStatsListeners) {
			l.onVideoRealIpUpdate(firstTime, lastTime);
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "onVideoSizeChanged:" + width + "x" + height);
		PlayerLog.log("onVideoSizeChanged:" + width + "x" + height);
		// Size changes are ignored for stream type 9: the player is not resized and listeners are
		// not told.
		if (videoData.getSelectedStreamType() == 9) {
			return;
		}
		mediaPlayer.updateVideoSize(width, height);
		for (PlayEventListener l : playEventListeners) {
			l.onVideoSizeChanged(mp, width, height);
		}
	}

	@Override
	public void onVideoSliceEnd(int precent, int time) {
		for (PlayEventListener l : playEventListeners) {
			l.onVideoSliceEnd(precent, time);
		}
	}

	@Override
	public void onVideoSliceStart(int precent, int time) {
		for (PlayEventListener l : playEventListeners) {
			l.onVideoSliceStart(precent, time);
		}
	}

	/**
	 * 查询播放位置
	 */
	public void requestPositionUpdate() {
		InterceptorChain<Integer> chain;
		List<Callback<Integer>> chainList = new ArrayList<Callback<Integer>>(
				progressCallbacks);
		chainList.add(new PositionCallback(this));
		// The chain starts with payload -1 and ends in PositionCallback.
		chain = new InterceptorChain<Integer>(chainList, 0, -1);
		chain.proceed();
	}

	/**
	 * 暂停播放
	 */
	private void pausePlayback() {

		PlayerLogger.debug(LogTag.TAG_PLAYER, "pause");
		PlayerLog.log("pause");
		// States 0, 1, 2, 3, 10 and 11 only log an error. Paused state 9 is not listed, so pausing
		// twice notifies listeners and pauses the player again.
		if (currentState == 10
				|| currentState == 11
				|| currentState == 0
				|| currentState == 1
				|| currentState == 3
				|| currentState == 2) {
			PlayerLogger.error(LogTag.TAG_PLAYER, "pause in wrong state, mCurrentState=" + currentState);
		} else if (currentState == 4) {
			// State 4 is not paused but fully released, ending in state 10.
			release();
		} else {

			currentState = 9;
			lastState = 9;
			onPlayerPause();
			mediaPlayer.pausePlayer();
		}
	}

	@Override
	public void replay() {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "replay");
		PlayerLog.log("replay");
		// Release, seek time 0 and onReplay run before the ready chain, so ready callbacks see a
		// fresh start from position 0; videoData must already be set.
		release();
		videoData.setSeekTime(0);
		onReplay();
		notifyReady();
	}

	/**
	 * 内部提供播放API
	 * 
	 * @param videoInfo
	 */
	protected void playVideo(PlayerParams videoInfo) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "playVideo:" + videoInfo.title);
		PlayerLog.log("playVideo:" + videoInfo.title);
		// Timing marks and statistics are reset per playback, before any state change.
		PlayerTiming.reset();
		StatisticsHelper.reset();

		currentState = 1;
		lastState = 1;
		started = false;
		playVideoInfo = videoInfo;

		// 解绑定的请求
		if (requestTask != null) {
			// Cancelling here drops the previous request's result before the new request replaces
			// requestTask below.
			requestTask.cancel();
		}
		PlayerTiming.mark("ADControlRelease");
		for (PlayEventListener l : playEventListeners) {
			l.onVideoInfoRequest(videoInfo);
		}
		PlayerTiming.mark("VideoInfoGettingDone");

		// Low-latency input builds PlaybackInfo locally and never creates a request task.
		if (videoInfo.isLowLatency()) {
			// UPS 预缓存
			videoInfo.getExtras().putString("preloadInfo", "playDirectly");

			PlayerLogger.debug("LogTag.TAG_PLAYER", "StartPlayTrack ups预缓存起播");
			// With neither a referer nor segments, videoData is not replaced, and the setters
			// below apply to whatever object it already holds.
			if (videoInfo.getReferer() != null) {
				videoData = new PlaybackInfo(videoInfo.getReferer());
				videoData.mediaInfo.subtitleUrl = videoInfo.getSubtitleUrl();
				videoData.mediaInfo.fileKey = videoInfo.getFileKey();
				videoData.setRetryCount(videoInfo.getRetryCount());
				videoData.setToken(videoInfo.getToken());
			} else if (videoInfo.getSegments() != null) {
				videoData = new PlaybackInfo(videoInfo.getSegments(),
						videoInfo.getDuration(), Math.max(videoInfo.getSeekPosition(), 0));
				videoData.setRetryCount(videoInfo.getRetryCount());

			}
			if (videoInfo.getSeekPosition() >= 0) {
				videoData.setSeekTime(videoInfo.getSeekPosition());
			}
			videoData.setPlayerConfig(videoInfo);
			videoData.setBitrate(videoInfo.getBitrate());
			videoData.setVideoTitle(videoInfo.getTitle());
			videoData.setAdId(videoInfo.getAdId());
			// True only when getBitrate() returns exactly 4.
			videoData.setHighestQuality(videoInfo.getBitrate() == 4);
			videoData.setShowControls(videoInfo.showControls);
			// Start and end of the info request are marked back to back because no request is made
			// on this path.
			if (statistics != null) {
				statistics.onStartReqUps();
				statistics.onEndReqUps();
			}

			// Without a network, non-free playback ends in a session with error code 400 and state
			// 3 instead of going on to onVideoInfoReady.
			if (!NetworkUtil.isNetworkAvailable(context) && !videoInfo.free) {
				PlaySession session = new PlaySession(videoData);
				session.setErrorCode(400);
				onVideoSwitched(session);
			} else {
				onVideoInfoReady(videoData);
			}
			return;
		}
		// Empty hook here; it runs before the request is created.
		prepareRequest(videoInfo);

		requestTask = createRequest(videoInfo);
		// 判断是否能使用缓存file
		while (true) {
			if (!canPlayFromCache(videoInfo)) {
				break;
			}
			return;
		}
		PlayerTiming.mark("startRequest");
		// useGoPlayCache returns false here, so free and non-free playbacks both reach the request
		// chain.
		if (!videoInfo.isFree() && useGoPlayCache(videoInfo)) {
			PlayerLogger.debug("LogTag.TAG_PLAYER", " UseGoPlayCacheManager");
			return;
		}
		if (statistics != null) {
			statistics.onStartReqUps();
		}
		startPlayRequest(requestTask, videoInfo);
		PlayerLogger.debug("LogTag.TAG_PLAYER", " Un---UseGoPlayCacheManager");
	}

	protected void prepareRequest(PlayerParams playVideoInfo) {
	}

	@Override
	public void release() {
		releaseResources();
	}

	@Override
	public void seekTo(int msec) {
		performSeek(msec);
	}

	@Override
	public void changeQuality(int quality, boolean smooth) {
		// The second argument is the inverse of smooth: changeQuality(q, true) calls setQuality(q,
		// false).
		displayController.setQuality(quality, !smooth);
	}

	@Override
	public void setAudioParams(int profile, float volume, float bvolume) {
		if (mediaPlayer != null)
			mediaPlayer.setAudioParams(profile, volume, bvolume);
	}

	@Override
	public void setPlaySpeed(double playSpeed) {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "setPlaySpeed:" + playSpeed);
		PlayerLog.log("setPlaySpeed:" + playSpeed);

		// 如果速度是1，则下面代码没必要走了。
		if (this.playSpeed == 0.0d && playSpeed == 1.0d){
			return;
		}
		
		this.playSpeed = playSpeed;
		mediaPlayer.setPlaySpeed(playSpeed);
	}

	@Override
	public double getPlaySpeed() {
		return this.playSpeed;
	}

	@Override
	public void setSurfaceView(SurfaceView restoreVideoView) {
		// The player is added as the holder's callback, so surface lifecycle events reach it
		// directly.
		restoreVideoView.getHolder().addCallback(mediaPlayer);
	}

	@Override
	public void setTextureView(TextureView videoTextureView) {
		videoTextureView.setSurfaceTextureListener(mediaPlayer);
		mediaPlayer.setTextureView(videoTextureView);

	}

	@Override
	public void setVolume(int streamType) {
		// releaseResources and stop treat a volume of 0 as muted and restore it with setVolume(1).
		mediaPlayer.setVolume(streamType);
	}

	@Override
	public void stop() {
		PlayerLogger.debug(LogTag.TAG_PLAYER, "stop");
		PlayerLog.log("stop");
		// 解绑定的请求
		if (requestTask != null) {
			requestTask.cancel();
		}
		// 如果当前是静音状态，则需要复原。stop的时候提示恢复为不静音

		if (currentState == 8) {
			if (seeking) {
				resumeState = 1;
			} else {
				resumeState = 2;
			}
		}
		seeking = false;
		// Unlike releaseResources, state 11 is excluded too, so a second stop does nothing; stop
		// after release (state 10) or before playback starts also returns early, though any
		// pending request was already cancelled above.
		if (currentState == 11 || currentState == 10
				|| currentState == 0
				|| currentState == 2
				|| currentState == 1
				|| currentState == 3) {
			return;
		}

		onSeekingStart();

		// Muted main content is restored to volume 1 after stopping, muted playback in state 7 or
		// 5 stays muted, and every branch sets both state fields to 11 first.
		if (mediaPlayer.getVolume() == 0) {

			if (currentState != 7
					&& currentState != 5) {
				currentState = 11;
				lastState = 11;
				mediaPlayer.stopPlayer();
				PlayerLogger.debug(playerTag, "正片播放时为静音状态，stop操作要恢复不静音");
				mediaPlayer.setVolume(1);
			} else {
				currentState = 11;
				lastState = 11;
				mediaPlayer.stopPlayer();
			}
		} else {
			currentState = 11;
			lastState = 11;
			mediaPlayer.stopPlayer();
		}
	}

	protected boolean useGoPlayCache(PlayerParams videoInfo) {
		// Always false here, so playVideo never takes the early return after this check unless a
		// subclass overrides it.
		return false;
	}

	@Override
	public UpsRequest getConfig() {
		return this.config;
	}

	@Override
	public void setStatistics(PlayTimeTracker statistics) {
		// The same tracker goes to the player, and createRequest passes it to DefaultRequest for
		// later requests.
		this.statistics = statistics;
		mediaPlayer.setPlayTimeTracker(this.statistics);
	}

	@Override
	public PlayTimeTracker getStatistics() {
		return statistics;
	}

	/**
	 * Null until setStatistics is called; onVideoInfoReady and playVideo check for null, and
	 * createRequest passes it on as is.
	 */
	PlayTimeTracker statistics;

	private OnCombineVideoListener combineListener;

	private OnScreenShotFinishListener screenShotListener;

	@Override
	public void setMediaListener(MediaListener mediaListener) {
		mediaPlayer.setMediaListener(mediaListener);
	}

	@Override
	public MediaListener getMediaConfig() {
		return mediaPlayer.getMediaListener();
	}

	@Override
	public void onPlayerInfoChanged(int type, int value, int extra) {
		for (PlayEventListener l : playEventListeners) {
			l.onPlayerInfoChanged(type, value, extra);
		}
	}

	@Override
	public void pause() {
		pausePlayback();

	}

	@Override
	public void onVideoSwitched(PlaySession session) {
		if (session.getDataSource() != null) {
			videoData = session.getDataSource();

		}
		currentState = 3;
		lastState = 3;
		for (PlayEventListener l : playEventListeners) {
			l.onVideoSwitched(session);
		}

	}

	public void setSubtitleTrack(int subtitleIndex, String langCode) {
		if (mediaPlayer != null) {
			mediaPlayer.setSubtitleTrack(subtitleIndex, langCode);
		}
	}

	/**
	 * "1,3,7" gives [1, 3, 7]; any entry that fails to parse, such as " 3" with a space or the
	 * empty string, makes the whole list null, as does a null value.
	 */
	private int[] parseBucketList(String value) {
		if (value == null) {
			return null;
		}
		try {
			final String[] values = value.split(",");
			int[] buckets = new int[values.length];
			for (int i = 0; i < values.length; i++) {
				buckets[i] = Integer.parseInt(values[i]);
			}
			return buckets;
		} catch (NumberFormatException e) {
		}
		return null;
	}

	/**
	 * 根据utdid和bucket的分桶策略，返回当次启动是否能够命中自适应倍速
	 * 
	 * @param utdid
	 *            用户utdid，用于分流
	 * @param bucket
	 *            百分比值
	 * @return 是否命中自适应倍速
	 */
	private String isSpeedBucketHit(final String utdid, int bucket) {
		// 将百分比映射到64个桶
		int bucketScale = bucket * 64 / 100;
		// 取utdid的倒数第四位，该位的值一共有64种，范围进行值映射
		final String utdidSub = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+";
		// 桶取值为[0, bucketScale)
		if (utdid != null && utdid.length() > 4 && bucketScale > 0) {
			// With bucket 50, bucketScale is 50 * 64 / 100 = 32, so an alphabet index from 0 to 31
			// hits. Bucket 1 gives 0 and never hits, bucket 100 gives 64 and every alphabet
			// character hits, and a character outside the alphabet gives -1 and misses.
			final int index = utdidSub.indexOf(utdid.charAt(utdid.length() - 4));
			if (index >= 0 && index < bucketScale) {
				return "1";
			}
		}
		return "0";
	}

	/**
	 * 根据userBucketList的分桶策略，返回当次启动是否能够命中自适应倍速
	 * 
	 * @param userBucketList
	 *            utdid尾号桶列表，命中该桶选中，取值为[0, 10)
	 * @return 是否命中自适应倍速
	 */
	private String isUserBucketHit(final String utdid, int[] userBucketList) {
		final String utdidSub = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+";
		// 取utdid的倒数第四位，该位的值一共有64种，对10取余数
		final int bucket = utdidSub.indexOf(utdid.charAt(utdid.length() - 4)) % 10;
		// 遍历命中列表
		if (userBucketList != null) {
			final int len = userBucketList.length;
			for (int i = 0; i < len; i++) {
				// 当前余数属于命中桶，则命中
				if (bucket == userBucketList[i]) {
					return "1";
				}
			}
		}
		return "0";
	}

	/**
	 * Built during construction with a reference to this controller and never replaced.
	 */
	private final PlayerInfo playerInfo = new PlayerInfo(this);

	private final SessionInfo sessionInfo = new SessionInfo();

	private final CloudPlayerData playerData = new CloudPlayerData();

	Context getContext() {
		return context;
	}

	@Override
	public void play() {
		resume();
	}

	@Override
	public void start() {
		resume();
	}

	@Override
	public void resume() {
		// Moves from paused state 9 straight to 6, resumes the player, then notifies listeners.
		if (currentState == 9) {
			currentState = 6;
			lastState = 6;
			mediaPlayer.startPlayback();
			onPlayerResume();
		}
	}

	@Override
	public void reset() {
		// reset only stops playback; listeners, videoData and playVideoInfo are kept.
		stop();
	}

	@Override
	public boolean isPlaying() {
		return isPlayingState() && currentState != 9;
	}

	@Override
	public boolean isPlayerReady() {
		return isPlayerPrepared();
	}

	@Override
	public boolean shouldIgnoreImpairment() {
		// Counts only states 5 and 7 as ads here, not 4 and 8 as isInAdState does.
		return seeking || currentState == 5 || currentState == 7;
	}

	@Override
	public int getPlayType() {
		return currentState;
	}

	@Override
	public void setPlayType(int playType) {
		// Writes currentState alone, so the next onEndLoading overwrites it with lastState.
		currentState = playType;
	}

	@Override
	public int getProgress() {
		return getCurrentPosition();
	}

	@Override
	public Integer getSeekTarget() {
		// Null outside states 5 through 9, the current position otherwise.
		return isPlayingState() ? getCurrentPosition() : null;
	}

	@Override
	public int getCurrentQuality() {
		// -1 when no video data has been set.
		return videoData != null ? videoData.getSelectedStreamType() : -1;
	}

	@Override
	public String getCurrentStream() {
		return mediaPlayer.getDataSource();
	}

	@Override
	public String getSessionKey() {
		return playVideoInfo != null ? playVideoInfo.getSessionId() : null;
	}

	@Override
	public int getCtype() {
		try {
			// Any RuntimeException, such as a null videoData or a non-numeric ctype, yields 0.
			return Integer.parseInt(videoData.getCtype());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	@Override
	public VideoUrlInfo getVideoInfo() {
		// A new wrapper is built on each call, or null when no video data is set.
		return videoData != null ? new VideoUrlInfo(videoData) : null;
	}

	@Override
	public void setVideoInfo(VideoUrlInfo info) {
		// Without info, playback restarts from the stored params through play(); if none were ever
		// stored, play() throws IllegalArgumentException.
		if (info == null) {
			play(playVideoInfo);
			return;
		}
		videoData = info.getPlayerData();
		mediaPlayer.setPlaybackInfo(videoData);
		// replay releases the player, resets the seek time to 0 and runs the ready chain on the
		// new data.
		replay();
	}

	@Override
	public CloudPlayerData getPlayerData() {
		return playerData;
	}

	@Override
	public PlayerInfo getPlayerInfo() {
		return playerInfo;
	}

	@Override
	public SessionInfo getSessionInfo() {
		return sessionInfo;
	}

	@Override
	public void setListener(PlayerListener2 listener) {
		addPlayStatsListener(listener);
	}

	@Override
	public void enableDlnaMode() {
		// Entering this mode only pauses playback, and leaving it only resumes from state 9.
		pause();
	}

	@Override
	public void disableDlnaMode() {
		resume();
	}

	@Override
	public void stopLocalPlayback() {
		// Same as stop(): a pending request is cancelled and active playback moves to state 11.
		stop();
	}
}
