/*
 * Plays the current playlist item's video inside a FrameLayout by driving a lazily created
 * SystemVideoPlayer onto a TextureView surface. loadMvUrl releases the old player, starts the
 * progress timer and asks VideoCacheManager to play or cache the item's URL. Once both a video Uri
 * and a Surface are set, startRealPlay binds them, applies any saved seek position and starts
 * playback. A repeating CountDownHelper calls onTick, which pushes position and duration to the
 * VideoPanel made by the hosting PlayController. The cache proxy's onCacheAvailable updates
 * bufferedPercent, which seekTo uses to tell seeks inside the cached range from seeks beyond it.
 */
package com.melnodex.oldboy.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.ProxyCacheException;
import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.InsertAdPolicy;
import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.listener.MvUrlCallback;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.storage.StoragePaths;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.media.DuoMediaPlayer;
import com.melnodex.oldboy.media.SystemVideoPlayer;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.media.playback.VideoPlaybackController;
import com.melnodex.oldboy.core.ServiceLocator;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.video.mgr.VideoCacheManager;
import com.melnodex.oldboy.video.playback.PlayController;
import com.melnodex.oldboy.video.playback.VideoPanel;
import com.melnodex.oldboy.video.playback.VideoPlayer;

import java.io.File;

import com.melnodex.duonewslib.util.StringUtils2;

public class DuoMvPlayer extends FrameLayout implements CountDownHelper.CountDownListener,
		VideoPlayer, CacheListener {
	static final String TAG = DuoMvPlayer.class.getSimpleName();

	private Context context = null;

	/**
	 * Video pixel size, read in startPlayer; it stays 0 until then, and a 0 makes
	 * AspectTextureView fall back to the default measure.
	 */
	int videoWidth, videoHeight;

	private SystemVideoPlayer mediaPlayer;

	Uri videoUri = null;
	String format = null;
	private CountDownHelper timer = new CountDownHelper(this);

	AspectTextureView textureView = null;

	VideoPanel viewCallback = null;

	Surface surface = null;

	private static final String FORMAT_MP4 = "MP4";
	private int oriTopMargin = 0;
	private int oriLeftMargin = 0;

	/**
	 * Position applied before start in startRealPlay; onFragmentPause sets it, and stop and
	 * playNext clear it to 0.
	 */
	int seekPosition = 0;

	int playOffset = 0;
	int currentPosition = 0;
	boolean loading = false;

	int playStatus = -1;

	/**
	 * Interval handed to the progress timer each time it is started.
	 */
	int timerInterval = 300;

	boolean useCacheFile = false;
	boolean destroyed = false;
	boolean prepared = false;

	private static final int CACHE_TIMEOUT = 12 * 1000;
	private static final int LONG_TIMEOUT = 32 * 1000;
	private static final int MAX_RETRY = 3;

	private long lastRid = 0;
	/**
	 * Counts consecutive loads of the same rid; updateSameRidCount raises it and updateProgress
	 * clears it once playback passes 2000.
	 */
	int sameRidCount = 0;

	/**
	 * Latest percentage reported by the cache proxy, compared against the seek target in seekTo.
	 */
	int bufferedPercent = 0;

	@Override
	public int getOriTopMargin() {
		return this.oriTopMargin;
	}

	@Override
	public int getOriLeftMargin() {
		return this.oriLeftMargin;
	}

	public DuoMvPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		this.destroyed = false;

		// The hosting Context must implement PlayController; any other Context makes this cast
		// throw ClassCastException.
		this.playController = (PlayController) this.context;

		this.format = FORMAT_MP4;
		this.viewCallback = this.playController.createPanel(this, SourceType.Melnodex);
		// Registers for MVCACHE messages; onDestroyView and detachObserver remove this same
		// observer instance.
		MessageManager.getInstance().attachMessage(MessageID.OBSERVER_MVCACHE, mvCacheObserver);
		updateBeanInfo(VideoPlaybackController.getInstance().getCurrentBean());
	}

	private int getBufferedPercent() {
		if (this.useCacheFile) {
			if (cacheReady) {
				String cache = ServiceLocator.getMvCache().getCachedPath(
						VideoPlaybackController.getInstance().getCurrentBean(), format);
				if (!TextUtils.isEmpty(cache)) {
					File file = new File(cache);
					if (file.exists()) {
						return (int) (1.0f * file.length()
								/ (VideoPlaybackController.getInstance().getCurrentBean().mFileSize)
								* 1.0f * 100);
					}
				}
				return 0;
			} else {
				return 100;
			}
		} else {
			SystemVideoPlayer player = getPlayer();
			if (player != null) {
				return player.getBufferPercentage();
			}
		}
		return 0;
	}

	/**
	 * Calling hideVideoView first removes any earlier texture view, so each call leaves exactly
	 * one full-size, centered AspectTextureView whose surface events go to surfaceListener.
	 */
	final void initTextureView() {

		this.hideVideoView();

		textureView = new AspectTextureView(context);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		textureView.setLayoutParams(params);

		this.attachView(textureView, params);

		this.textureView.setSurfaceTextureListener(surfaceListener);
	}

	private void reportPlayStat() {
		CommonBean bean = PlaybackManager.getVideoController().getPlaylist()
				.getCurBean();
		if (bean != null) {
			LogHelper.logPlay(bean.isSearch ? 0 : bean.mRid, bean.mThirdPartyId);
		}
	}

	/**
	 * Returns without effect unless both the Uri and the Surface are set; stop clears both, so a
	 * new surface and a new Uri are needed before this plays again.
	 */
	final void startRealPlay() {
		if (this.videoUri != null && this.surface != null) {
			DebugLog.info(TAG, "realPlayVideo");

			SystemVideoPlayer player = getPlayer();
			if (player != null) {

				// 添加统计的播放来源

				try {
					if (this.videoUri.getScheme().startsWith("http")) {
						PlayVideoLog.getInstance().setLocalOrNet("net");
					} else if (this.videoUri.getPath().contains(
							StoragePaths.getDirectory(7))) {
						PlayVideoLog.getInstance().setLocalOrNet("cache");
					} else {
						PlayVideoLog.getInstance().setLocalOrNet("local");
					}
				} catch (Exception e) {

				}

				player.setSurface(surface);
				player.setVideoUri(this.videoUri);
				// The saved position is applied before start, so playback resumes where
				// onFragmentPause left it; 0 plays from the beginning.
				if (this.seekPosition != 0) {
					player.seekTo(this.seekPosition);
				}
				this.startPlayer(player);
				this.playStatus = 0;
			}
		}
	}

	private void resetPlayState() {
		this.seekPosition = 0;
		this.prepared = false;
		this.playOffset = 0;
		this.currentPosition = 0;
		this.useCacheFile = false;
	}

	@Override
	public int getDuration() {
		return this.getPlayer().getDuration();
	}

	@Override
	public int getPlayProgress() {
		return this.getPlayer().getCurrentPosition();
	}

	/**
	 * Creates the player lazily and wires in its state and seek listeners plus the context;
	 * synchronized so concurrent callers share one instance. loadMvUrl nulls the field after
	 * release, so the next call here builds a fresh player.
	 */
	synchronized SystemVideoPlayer getPlayer() {
		if (this.mediaPlayer == null) {
			DebugLog.info(TAG, "create new media player");
			this.mediaPlayer = SystemVideoPlayer.newInstance();
			this.mediaPlayer.setPlayerListener(this.playerListener);
			this.mediaPlayer.setOnSeekCompleteListener(this.seekListener);
			this.mediaPlayer.setContext(this.context);
		}
		return this.mediaPlayer;
	}

	@Override
	public boolean isPlaying() {
		// Here and in togglePlay, state 4 is treated as playing.
		return getPlayer().getState() == 4;

	}

	private boolean skipFirstResume = true;

	/**
	 * Ignores the first resume after construction; later resumes restart the progress timer and
	 * start the player through togglePlay if it is not playing.
	 */
	public void onFragmentResume() {
		DebugLog.info(TAG, "fragment resume");
		if (skipFirstResume) {
			skipFirstResume = false;
			return;
		}
		if (this.timer != null) {
			this.timer.start(timerInterval);
		}
		SystemVideoPlayer player = getPlayer();
		if (player != null) {
			if (!player.isPlaying()) {
				togglePlay();
			}
		}
	}

	/**
	 * Runs on every timer tick and returns early after onDestroyView. It records the position only
	 * while playing, and once the position passes 2000 it clears the repeat-load counter for the
	 * current item.
	 */
	void updateProgress() {
		if (this.destroyed) {
			return;
		}

		final SystemVideoPlayer player = this.getPlayer();
		if (player.isPlaying()) {
			currentPosition = player.getCurrentPosition();
			if (currentPosition > 2000) {
				sameRidCount = 0;
			}
			if (this.viewCallback != null) {
				// Panel updates are posted through MessageManager.asyncRun instead of being
				// applied directly in this method.
				MessageManager.getInstance().asyncRun(new MessageManager.Runner() {

					@Override
					public void call() {
						viewCallback.onProgressUpdate(currentPosition);
						viewCallback.setDuration(player.getDuration());
					}
				});
			}
		}
	}

	@Override
	public boolean seekTo(int progress) {
		SystemVideoPlayer player = getPlayer();
		if (player != null) {
			int duration = player.getDuration();
			int bufPercent = bufferedPercent;

			// Example: progress 30000 of duration 120000 gives 25. With bufferedPercent 40 the
			// seek is direct; with 20 it takes the second branch. A duration of 0 with positive
			// progress makes the division infinite, which casts to Integer.MAX_VALUE and returns
			// false.
			int playPercent = (int) (1.0f * progress / duration * 100);

			DebugLog.debug(TAG, "changeProgress, bufPercent:" + bufPercent
					+ ", playPercent:" + playPercent);

			if (playPercent >= 100)
				return false;

			if (playPercent <= bufPercent) { // 如果seek位置没有超过缓存范围，直接seek
				// Negative targets are clamped to 0 in this branch, which then falls through to
				// return false.
				int target = progress < 0 ? 0 : progress;
				DebugLog.info("SeekTo", "track seeTo::" + progress);
				player.seekTo(target);
				player.start();
			} else {
				// Beyond the cached range, the target is capped at duration, stored as
				// currentPosition and the panel is switched to BUFFERING; only this path returns
				// true.
				if (progress > duration) {
					progress = duration;
				}
				this.currentPosition = progress;
				player.seekTo(progress);
				player.start();

				DebugLog.debug("SeekTo", "at buffer outter:" + playPercent + ">"
						+ bufPercent + ",but <" + duration);

				if (viewCallback != null) {
					viewCallback.onPlayStateChanged(PlayState.BUFFERING);
				}

				return true;

			}
		}

		return false;
	}

	@Override
	public void stop() {
		DebugLog.info(TAG, "Stop play mv");
		// Releases the player but keeps the instance; clearing surface and videoUri stops
		// startRealPlay from running until both are set again.
		this.getPlayer().release();
		surface = null;
		videoUri = null;
		if (this.timer != null) {
			this.timer.stop();
		}
		this.hideVideoView();
		this.resetPlayState();
	}

	/**
	 * Play/pause toggle.
	 */
	@Override
	public void prepare() {
		togglePlay();
	}

	@Override
	public boolean canSeek() {
		return prepared;
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public void pause() {
		if (isPlaying()) {
			getPlayer().pause();
		}
	}

	@Override
	public void resume() {
		if (!isPlaying()) {
			getPlayer().start();
		}
	}

	@Override
	public void reset() {
		stop();
	}

	@Override
	public void replay() {
		playCurrent();
	}

	@Override
	public boolean canAnimateResize() {
		// Only landscape or square videos (width >= height) allow the animated resize; an unknown
		// 0-by-0 size also passes.
		return videoWidth >= videoHeight;
	}

	@Override
	public boolean isFullScreen() {
		return fullscreen;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void exitFullScreen() {
		fullscreen = false;
	}

	@Override
	public boolean isThirdPartyPlayer() {
		return false;
	}

	@Override
	public void attachObserver() {
		MessageManager.getInstance().attachMessage(MessageID.OBSERVER_MVCACHE, mvCacheObserver);
	}

	@Override
	public void detachObserver() {
		MessageManager.getInstance().detachMessage(MessageID.OBSERVER_MVCACHE, mvCacheObserver);
	}

	@Override
	public boolean isMelnodexPlayer() {
		return true;
	}

	/**
	 * Compares the current rid with lastRid: a new rid resets the count to 0, and the same rid
	 * increments it. Example: loading rid 5 three times in a row leaves the count at 2.
	 */
	protected void updateSameRidCount() {
		CommonBean bean = VideoPlaybackController.getInstance().getCurrentBean();
		if (bean != null) {
			if (this.lastRid != bean.mRid) {
				this.lastRid = bean.mRid;
				this.sameRidCount = 0;
			} else {
				sameRidCount++;
			}
		}
	}

	@Override
	public View getVideoView() {
		return this;
	}

	public void hideVideoView() {
		this.removeAllViews();
		setVisibility(GONE);
	}

	protected boolean isMp4Format() {
		return FORMAT_MP4.equals(this.format);
	}

	/**
	 * Shows a toast and stops when there is no bean or its URL is empty. Otherwise it releases the
	 * old player and nulls the field so getPlayer builds a new one, restarts the timer and hands
	 * the bean to VideoCacheManager.
	 */
	public void loadMvUrl() {
		DebugLog.warning(TAG,
				"loadMVUrl in, thread id:" + Thread.currentThread().getId());
		CommonBean bean = PlaybackManager.getVideoController().getCurrentBean();
		if (bean == null || StringUtils2.isEmpty(bean.mDUrl)) {
			CustomToast.showShort("该视频无法播放");
			return;
		}

		reportPlayStat();
		// Counts repeated loads of the same item, so that onError gives up after 3 retries.
		updateSameRidCount();
		this.getPlayer().release();

		useCacheFile = false;
		this.loading = true;
		urlRequested = false;
		this.mediaPlayer = null;
		playStatus = 0;

		timer.start(timerInterval);
		DebugLog.info(TAG, "Url==" + bean.mDUrl);
		DebugLog.info(TAG, "Rid==" + bean.mRid);
		InsertAdPolicy.getInstance().setLastShowTime(bean.mDuration);

		VideoCacheManager.getInstance(getContext()).playOrCacheVideo(bean,
				this.format);
		// Unregistering first drops this view's earlier registration before it registers for the
		// new URL, so onCacheAvailable follows the current item.
		VideoCacheManager.getInstance(getContext()).getProxyServer()
				.unregisterCacheListener(this);
		VideoCacheManager.getInstance(getContext()).getProxyServer()
				.registerCacheListener(this, bean.mDUrl);

	}

	/**
	 * Setting destroyed makes updateProgress return early and the next onTick stop the timer.
	 * Proxy clients for the current URL are shut down, and a ProxyCacheException is only printed.
	 */
	public void onDestroyView() {
		if (this.timer != null) {
			this.timer.stop();
		}
		CommonBean bean = PlaybackManager.getVideoController().getCurrentBean();
		MessageManager.getInstance().detachMessage(MessageID.OBSERVER_MVCACHE, mvCacheObserver);
		this.destroyed = true;
		VideoCacheManager.getInstance(getContext()).getProxyServer()
				.unregisterCacheListener(this);
		try {
			if (bean != null) {
				VideoCacheManager.getInstance(getContext()).getProxyServer()
						.shutdownClients(bean.mDUrl);
			}
		} catch (ProxyCacheException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the current position into seekPosition unless the player is in state 2 or reports 0 or
	 * less. It then pauses through togglePlay only when playing and the front activity is not the
	 * ad SDK's reward or full-screen video activity; while either is in front, the play state is
	 * left unchanged.
	 */
	public void onFragmentPause() {
		DebugLog.info(TAG, "fragment pasue");
		VideoPanel viewCallback = this.viewCallback;
		if (timer != null) {
			this.timer.stop();
		}
		SystemVideoPlayer player = this.getPlayer();
		if (player != null) {
			if (player.getState() != 2) {
				int curPosition = player.getCurrentPosition();
				if (curPosition > 0) {// 暂停的时候更新播放位置
					this.seekPosition = curPosition;
				}
			}
		}
		if (isPlaying()
				&& !(App.getAppInstance().getCurrentActivity() instanceof TTRewardVideoActivity)
				&& !(App.getAppInstance().getCurrentActivity() instanceof TTFullScreenVideoActivity)) {
			DebugLog.info(TAG, "fragment pasue -- player pause");
			this.togglePlay();
		}
	}

	int bufferCount = 0;

	private DuoMediaPlayer.DuoMediaPlayerListener playerListener = new MvStateListener(this);

	int lastIndex = 0;

	private MvUrlCallback mvCacheObserver = new MvUrlListener(this);

	@Override
	public void playCurrent() {
		CommonBean bean = VideoPlaybackController.getInstance().getCurrentBean();
		playNext(bean);
	}

	private boolean timestampPending = false;
	private long lastTimestamp = 0;

	@Override
	public void onTick() {
		this.updateProgress();
		if (this.destroyed) {
			DebugLog.info(TAG, "onTimer, Frg has destroyed, return");
			this.timer.stop();
		}
	}

	public void attachView(AspectTextureView view, FrameLayout.LayoutParams params) {
		setClipChildren(true);
		addView(view, params);
		setVisibility(VISIBLE);
	}

	class AspectTextureView extends TextureView {

		public AspectTextureView(Context context) {
			super(context);
		}

		public AspectTextureView(Context context, AttributeSet paramAttributeSet) {
			super(context, paramAttributeSet);
		}

		public AspectTextureView(Context context,
				AttributeSet paramAttributeSet, int def) {
			super(context, paramAttributeSet, def);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return super.onKeyDown(keyCode, event);
		}

		/**
		 * Shrinks one dimension so the video keeps its aspect ratio inside the offered size.
		 * Example: a 1000x1000 space with a 2000x1000 video has view ratio 1 below video ratio 2,
		 * giving 1000x500; a 1000x2000 video has ratio 0.5, giving 500x1000.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (videoWidth == 0 || videoHeight == 0) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}

			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);

			float viewRatio = (float) width / height;
			float videoRatio = (float) videoWidth / videoHeight;
			int retW;
			int retH;

			int cp = Float.compare(viewRatio, videoRatio);

			if (cp == 0) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			} else if (cp > 0) {
				retW = Math.round(height * videoRatio);
				retH = height;
			} else {
				retW = width;
				retH = Math.round(width / videoRatio);
			}

			setMeasuredDimension(retW, retH);

		}

		/**
		 * Returning false leaves touch and trackball events to the parent views.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onTrackballEvent(MotionEvent event) {
			return false;
		}
	}


	private TextureView.SurfaceTextureListener surfaceListener = new _SurfaceListener(
			this);

	/**
	 * Video size is read after start, and requestLayout makes the texture view re-measure with it.
	 */
	void startPlayer(SystemVideoPlayer player) {
		if (player == null) {
			return;
		}
		player.start();
		this.videoWidth = player.getVideoWidth();
		this.videoHeight = player.getVideoHeight();
		if (this.textureView != null) {
			this.textureView.requestLayout();
		}

	}

	boolean cacheReady = false;
	boolean hasError = false;
	String lastUrl = "";

	PlayController playController;

	/**
	 * Shows the bean's title and duration and clears the saved and current positions so the new
	 * item starts at 0, then reloads through loadMvUrl; a null bean is ignored.
	 */
	private void playNext(CommonBean bean) {
		if (bean == null) {
			return;
		}
		updateBeanInfo(bean);
		this.seekPosition = 0;
		currentPosition = 0;
		getPlayer().release();

		DebugLog.info(TAG, "playNext");

		loadMvUrl();
	}

	private MediaPlayer.OnSeekCompleteListener seekListener = new SeekCompleteListener(this);

	boolean readyToPlay = false;
	boolean fullscreen = false;

	boolean playNextPending = false;
	boolean urlRequested = false;
	boolean errorShown = false;
	boolean playCompleted = false;
	protected boolean released = false;

	@Override
	public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

		DebugLog.info(TAG, "-------" + percentsAvailable);
		// Stored for seekTo's buffer check and mirrored to the panel's buffer bar.
		bufferedPercent = percentsAvailable;
		if (viewCallback != null) {
			viewCallback.setBufferProgress(percentsAvailable);
		}
	}

	private void updateLastTimestamp(long ts) {
		if (lastTimestamp != ts) {
			lastTimestamp = ts;
		}

		timestampPending = true;
	}

	private boolean isTimestampChanged(long ts) {
		if (lastTimestamp != ts) {
			lastTimestamp = ts;
			timestampPending = false;
		}

		return timestampPending;
	}

	public void updateBeanInfo(CommonBean bean) {
		if (bean != null && this.viewCallback != null) {
			this.viewCallback.setTitle(bean.mName);
			this.viewCallback.setDuration(bean.mDuration);
		}
	}

	@Override
	public void togglePlay() {
		SystemVideoPlayer player = this.getPlayer();

		if (player.getState() == 4) {
			player.pause();
			DebugLog.info(TAG, "player pause");
		} else {
			player.start();
			DebugLog.info(TAG, "player resume");
		}

	}
}
