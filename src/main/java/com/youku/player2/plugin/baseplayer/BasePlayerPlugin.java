/*
 * Builds the player layer and PlayerCore, publishes them, and turns event-bus notifications into
 * player, subtitle, cover and audio-focus actions. The constructor creates LayerView first because
 * initPlayer takes the video container from it, and registers for events last. initPlayer posts
 * the core and the view as sticky events and registers a quality manager service. Audio focus is
 * requested on preparing or start and abandoned on release; the black cover is shown on a new
 * request and hidden when an ad or the real video starts.
 */
package com.youku.player2.plugin.baseplayer;

import android.content.Context;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player2.data.VideoUrlInfo;
import com.youku.player2.plugin.baseplayer.cutmode.CutModeController;
import com.youku.player2.plugin.baseplayer.subtitle.SubtitleController;
import com.youku.player2.plugin.baseplayer.subtitle.SubtitleView;
import com.youku.player2.plugin.changequality.QualityManager;
import com.youku.player2.view.VideoContainer;
import com.youku.playerservice.PlayerCore;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.statistics.PlayTimeTracker;
import com.youku.playerservice.statistics.PlayerTrack;
import com.youku.uplayer.AssSubtitle;
import com.youku.uplayer.NetCacheSource;

import java.util.HashMap;
import java.util.Map;

public class BasePlayerPlugin extends AbsPlugin{
	PlayerCore playerCore;
	/**
	 * Placeholder built from empty params, so getyouku_video_info requests get an answer before
	 * postVideoUrlInfo replaces it.
	 */
	private VideoUrlInfo videoUrlInfo = new VideoUrlInfo(new PlaybackInfo(new PlayerParams("")));
	/**
	 * Set after a request is made and cleared on release; it records that a request was made, not
	 * whether focus was granted.
	 */
	private boolean audioFocusRequested;
	boolean audioFocusPending = false;
	private LayerView layerView;
	private VideoContainer playerViewHolder;
	private AudioFocusHelper audioFocusHelper;
	private SubtitleController subtitleController;
	private CutModeController cutModeController;

	public BasePlayerPlugin(PlayerContext context, PluginConfig config) {
		super(context, config);

		layerView = new LayerView(context.getContext(), context.getLayerManager(), mLayerId);
		initPlayer();
		// Registration comes after initPlayer, so no handler runs before initPlayer has tried to
		// create playerCore and the controllers.
		context.getEventBus().register(this);
	}

	/**
	 * 获取音频焦点
	 */
	private void requestAudioFocus() {
		// A request is made at most once until releaseAudioFocus clears the flag.
		if (audioFocusRequested) {
			return;
		}

		// No request is made when video data is present and the player is already ready.
		if (playerCore.getVideoData() != null && playerCore.isPlayerReady()) {
			return;
		}

		if (audioFocusHelper == null) {
			// Created lazily; releaseAudioFocus drops it, so the next request builds a fresh
			// listener.
			audioFocusHelper = new AudioFocusHelper(new AudioFocusListener(this));
		}
		// Without a context nothing is requested and both flags stay unchanged.
		if (null != mContext) {
			audioFocusHelper.requestFocus(mContext);
			audioFocusRequested = true;
			audioFocusPending = false;
		}
	}

	final void requestPauseNoAd() {
		mPlayerContext.getEventBus().post(new Event("kubus://advertisement/request/pause_no_ad"));
	}

	final void requestResumePlay() {
		Event requestResumePlay = new Event("kubus://player/request/request_player_resume_play_change");
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		map.put("value", true);
		requestResumePlay.data = map;
		mPlayerContext.getEventBus().post(requestResumePlay);
	}

	@Override
	public boolean isAttached() {
		// Attached means the video container held in mHolderView has a parent view.
		return null != mHolderView.getParent();
	}

	@Subscribe(eventType = { "kubus://activity/notification/on_activity_destroy" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onActivityDestroy(Event event) {
		playerCore.release();
	}

	@Subscribe(eventType = { "kubus://player/notification/notify_change_video_cut_mode" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onCutModeChange(Event event) {
		// The payload is a map whose "value" entry holds the cut mode index.
		int currentIdx = (int) ((Map<String, Object>) event.data).get("value");
		cutModeController.setCutMode(currentIdx);
	}

	@Subscribe(eventType = { "kubus://gesture/notification/on_gesture_double_tap" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onGestureDoubleTap(Event event) {
		// 锁屏情况拦截点击事件
		if (ModeManager.isLockScreen(mPlayerContext)) {
			return;
		}
		// Dlna播放时，拦截双击事件
		if (ModeManager.isDlna(mPlayerContext)) {
			return;
		}
		// A double tap toggles between pause and play.
		if (playerCore.isPlaying()) {
			playerCore.pause();
		} else {
			playerCore.play();
		}
	}

	@Subscribe(eventType = { "kubus://player/request/getyouku_video_info" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onGetYoukuVideoInfo(Event event) {
		// Answers with whichever VideoUrlInfo is current, which is the placeholder until
		// postVideoUrlInfo runs.
		mPlayerContext.getEventBus().response(event, videoUrlInfo);
	}

	@Subscribe(eventType = { "kubus://player/notification/on_mid_ad_play_start",
	"kubus://player/notification/on_after_ad_play_start",
	"kubus://player/notification/on_ad_play_start" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onMidAdStart(Event event) {
		layerView.hideBlackCover();
	}

	@Subscribe(eventType = { "kubus://player/notification/on_new_request" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onNewRequest(Event event) {
		// The cover stays visible from a new request until an ad or the real video starts.
		layerView.showBlackCover();
	}

	@Subscribe(eventType = { "kubus://player/notification/on_player_preparing", "kubus://player/notification/on_player_start" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onPreparing(Event event) {
		requestAudioFocus();
	}

	@Subscribe(eventType = { "kubus://player/notification/on_real_video_start" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onRealVideoStart(Event event) {
		layerView.hideBlackCover();
	}

	@Subscribe(eventType = { "kubus://player/notification/on_player_release" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onRelease(Event event) {
		releaseAudioFocus();

		if (null != subtitleController) {
			subtitleController.release();
			// Cleared so the next subtitle update builds and attaches a new view.
			subtitleController = null;
		}
	}

	@Subscribe(eventType = { "kubus://player/notification/on_screen_mode_changed" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onScreenModeChange(Event event) {
		if (null != subtitleController) {
			Integer mode = (Integer) event.data;
			if (null != mode) {
				// Mode 1 is full screen and modes 0 and 2 are not; null and other values change
				// nothing.
				switch (mode) {
				case 1:
					subtitleController.setFullScreen(true);
					break;
				case 0:
				case 2:
					subtitleController.setFullScreen(false);
					break;
				}
			}
		}
	}

	@Subscribe(eventType = { "kubus://player/notification/on_seek_changed" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onSeekChanged(Event event) {
		Event showControlContinue = new Event("kubus://player/request/show_control_continue");
		getPlayerContext().getEventBus().post(showControlContinue);
	}

	@Subscribe(eventType = { "kubus://player/notification/on_seek_stop" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onSeekStop(Event event) {
		Map<String, Object> map = (Map<String, Object>) event.data;
		Integer progress = (Integer) map.get("progress");
		// Seeks only when the core reports a seek target.
		if (playerCore.getSeekTarget() != null) {
			playerCore.seekTo(progress);
		}
	}

	@Subscribe(eventType = { "kubus://player/notification/on_subtitle_update" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onSubtitleUpdate(Event event) {
		if (null == subtitleController) {
			// Created on the first update and attached to the layer container.
			subtitleController = new SubtitleView(mContext, mPlayerContext);
			subtitleController.attachTo(layerView.getContainer());
		}
		// Each update shows the view again before setting the new subtitle.
		subtitleController.setVisible(true);
		AssSubtitle subTitle = (AssSubtitle) event.data;
		subtitleController.setSubtitle(subTitle);
	}

	@Subscribe(eventType = { "kubus://player/request/real_video_view_height" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void requestRealVideoViewHeight(Event event) {
		// Gives the pixel size of the video view at call time, which is 0 before layout; the width
		// request below works the same way.
		mPlayerContext.getEventBus().response(event, playerViewHolder.getVideoView().getHeight());
	}

	@Subscribe(eventType = { "kubus://player/request/real_video_view_width" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void requestRealVideoViewWidth(Event event) {
		mPlayerContext.getEventBus().response(event, playerViewHolder.getVideoView().getWidth());
	}

	private void initPlayer() {
		playerViewHolder = layerView.getVideoViewHolder();
		// Both fields point at the same VideoContainer, and mHolderView is the one isAttached
		// checks.
		mHolderView = layerView.getVideoViewHolder();
		if (null != playerViewHolder) {
			// The core is created only when the layer supplied a container, and the rest of the
			// setup needs both.
			playerCore = playerViewHolder.createPlayer(mPlayerContext.getConfig(), mPlayerContext.getContext());
		}

		if (null != playerViewHolder && null != playerCore) {
			playerCore.addPlayEventListener(new CoreListener(this));
			mPlayerContext.setPlayerCore(playerCore);
			playerCore.addPlayEventListener(mPlayerContext.getPlayerListener());
			playerCore.addPlayStatsListener(mPlayerContext.getPlayerListener());
			new PlayerTrack(mPlayerContext.getActivity(), playerCore);
			PlayTimeTracker playTimeTracker = new PlayTimeTracker();
			playerCore.setStatistics(playTimeTracker);

			Event initEvent = new Event("kubus://player/notification/init_player");
			initEvent.data = playerCore;
			// Posted as sticky so subscribers that register later still receive the core;
			// init_player_view does the same for the container.
			mPlayerContext.getEventBus().postSticky(initEvent);

			initEvent = new Event("kubus://player/notification/init_player_view");
			initEvent.data = playerViewHolder;
			mPlayerContext.getEventBus().postSticky(initEvent);

			cutModeController = new CutModeController(mPlayerContext, playerViewHolder.getVideoView());

			QualityManager qualityManager = new QualityManager(mPlayerContext);
			mPlayerContext.registerService("video_quality_manager", qualityManager);
			mPlayerContext.setVideoView(playerViewHolder.getVideoView());
		}
		// Called whether or not a player was created.
		NetCacheSource.getInstance();
	}

	final void postVideoUrlInfo(PlaybackInfo data) {

		// Replaces the answer for later getyouku_video_info requests, then broadcasts it under
		// "video_url_info".
		videoUrlInfo = new VideoUrlInfo(data);

		Event receivedVideoInfoEvent = new Event("kubus://player/notification/on_get_youku_video_info_success");
		Map<String, VideoUrlInfo> map = new HashMap<String, VideoUrlInfo>();
		map.put("video_url_info", videoUrlInfo);
		receivedVideoInfoEvent.data = map;
		getPlayerContext().getEventBus().post(receivedVideoInfoEvent);
	}


	public void releaseAudioFocus() {
		// Does nothing if focus was never requested or the context is null; otherwise it clears
		// the flag and the helper so requestAudioFocus can run again.
		if (audioFocusHelper != null && null != mContext) {
			audioFocusHelper.abandonFocus(mContext);
			audioFocusRequested = false;
			audioFocusHelper = null;
		}
	}

}
