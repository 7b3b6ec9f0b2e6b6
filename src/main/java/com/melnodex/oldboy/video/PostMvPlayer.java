/*
 * Plays the video described by a CommonBean through a lazily created SystemVideoPlayer, which
 * renders onto a TextureView inside a PostMvController's surface container while a proxy cache
 * fetches the source. attach stores the bean and builds the controller. prepareLoad then registers
 * the cache observer and calls loadMvUrl, which discards the old player, asks VideoCacheManager to
 * play or cache the bean and subscribes this view to proxy cache progress. Playback starts in
 * tryPlay and realPlayVideo once both uri and surface are set, after which a CountDownHelper ticks
 * every timerIntervalMs to poll the position and post it to the controller. onFragmentPause and
 * onFragmentResume save and restore position and observers, and release tears everything down.
 */
package com.melnodex.oldboy.video;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.ProxyCacheException;
import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.base.utils.CountDownHelper.CountDownListener;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.listener.MvUrlCallback;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.storage.StoragePaths;
import com.melnodex.oldboy.core.ServiceLocator;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.media.DuoMediaPlayer.DuoMediaPlayerListener;
import com.melnodex.oldboy.media.SystemVideoPlayer;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;
import com.melnodex.oldboy.video.controller.PostMvController;
import com.melnodex.oldboy.video.mgr.VideoCacheManager;
import com.melnodex.oldboy.video.playback.MediaControl;

import java.io.File;

import com.melnodex.duonewslib.util.StringUtils2;

public class PostMvPlayer extends FrameLayout implements CountDownListener, MediaControl, CacheListener {
    public static final String Tag = PostMvPlayer.class.getSimpleName();
    public static final String QUALITYTYPE_HIGH = "MP4";

    private static final int BUFFER_START_MS = 12000;
    private static final int BUFFER_END_MS = 32000;
    private static final int RETRY_COUNT = 3;

    private SystemVideoPlayer mediaPlayer;
    StorageDeniedListener storageDeniedListener;
    PostMvController controller = null;

    /**
     * tryPlay and realPlayVideo return early until both the source and the rendering surface are
     * set. stop clears both, so a new surface and uri are needed before playback can begin again.
     */
    Uri uri = null;
    VideoTextureView textureView = null;
    Surface surface = null;
    private CountDownHelper countDownHelper = new CountDownHelper(this);
    /**
     * Position to restore on the next realPlayVideo. onFragmentPause saves it, while pause and
     * resetState clear it.
     */
    int seekPosition = 0;
    int progressCount = 0;
    int playPosition = 0;
    boolean urlRequested = false;
    /**
     * Starts at -1 and is set to 0 by loadMvUrl and realPlayVideo.
     */
    int playStatus = -1;
    private int timerIntervalMs = 300;
    boolean fullyBuffered = false;
    boolean destroyed = false;
    boolean seekPending = false;
    private long lastMvRid = 0;

    CommonBean bean;
    int repeatCount = 0;
    /**
     * Latest proxy cache percentage from onCacheAvailable. seekTo compares the target's percentage
     * against it.
     */
    int bufferPercent = 0;

    /**
     * Read from the player right after start and used by VideoTextureView.onMeasure to keep the
     * video's aspect ratio.
     */
    int videoWidth;
    int videoHeight;
    private boolean autoStart = true;
    int loadCount = 0;

    /**
     * Texture view that returns false for touch and trackball events, so it never consumes those
     * gestures.
     */
    class VideoTextureView extends TextureView {

        public VideoTextureView(Context context) {
            super(context);
        }

        public VideoTextureView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public VideoTextureView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onTrackballEvent(MotionEvent event) {
            return false;
        }

        /**
         * Fits the view inside the given space while keeping the video's aspect ratio, and falls
         * back to normal measuring until both video dimensions are known. For an 800x400 video
         * (scale 2.0) in a 1000x1000 space, the space is relatively taller, so the width stays
         * 1000 and the height becomes 500. In a 1000x400 space (scale 2.5), the height stays 400
         * and the width becomes round(400*2.0)=800.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (videoWidth != 0 && videoHeight != 0) {
                int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
                int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

                float videoScale = videoWidth * 1.0f / videoHeight;
                float viewScale = viewWidth * 1.0f / viewHeight;

                final int result = Float.compare(viewScale, videoScale);
                if (result == 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else if (result > 0) {
                    setMeasuredDimension(Math.round(viewHeight * videoScale), viewHeight);
                } else {
                    setMeasuredDimension(viewWidth, Math.round(viewWidth / videoScale));
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    private Context context;
    String videoFormat;

    public PostMvPlayer(Context context) {
        this(context, null);
    }

    public PostMvPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostMvPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        videoFormat = QUALITYTYPE_HIGH;
    }

    private int getBufferedPercent() {
        if (fullyBuffered) {
            if (useCacheFile) {
                String cacheFile = ServiceLocator.getMvCache()
                        .getCachedPath(bean, videoFormat);
                if (!TextUtils.isEmpty(cacheFile)) {
                    File file = new File(cacheFile);
                    if (file.exists()) {
                        long fileLen = file.length();
                        return (int) (fileLen * 1.0f / bean.mFileSize * 1.0f * 100.0f);
                    }
                }
                return 0;
            } else {
                return 100;
            }
        }

        SystemVideoPlayer player = getPlayer();
        if (player != null) {
            int percent = player.getBufferPercentage();
            return percent;
        }
        return 0;
    }

    /**
     * Empties the controller's surface container before adding a fresh full-size, centered view,
     * so only one texture view sits there. Without a controller or container, the view is created
     * but never attached. Its surface callbacks go to surfaceTextureListener.
     */
    final void addTextureView() {
        removeTextureView();
        textureView = new VideoTextureView(context);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        textureView.setLayoutParams(p);
        if (controller != null && controller.getSurfaceContainer() != null) {
            controller.getSurfaceContainer().addView(textureView, p);
        }
        textureView.setSurfaceTextureListener(surfaceTextureListener);
    }

    /**
     * Remote URIs (any string starting with http, including https) and files under the app's root
     * directory play without storage permission. Any other path first requests storage permission,
     * and the result goes to a StoragePermissionResult bound to this player.
     */
    final void tryPlay() {
        if (uri == null || surface == null) {
            return;
        }

        if (PermissionHelper.hasStoragePermission() ||
                uri.toString().startsWith("http")) {
            realPlayVideo();
        } else {
            if (uri.toString().contains(StoragePaths.getAppRoot())) {
                realPlayVideo();
            } else {
                PermissionHelper.requestStorage(new StoragePermissionResult(this));
            }
        }
    }

    private void resetState() {
        seekPosition = 0;
        seekPending = false;
        progressCount = 0;
        playPosition = 0;
        fullyBuffered = false;
    }

    /**
     * Runs in this order: the tick timer starts, the surface is attached before the uri is set,
     * and a saved seekPosition is applied before startPlayer, so playback continues where
     * onFragmentPause left it.
     */
    final void realPlayVideo() {
        if (uri == null || surface == null) {
            return;
        }

        PlayVideoLog.getInstance().setPlayerType("post_melnodex");

        DebugLog.info(Tag, "realPlayVideo");

        SystemVideoPlayer player = getPlayer();
        if (player != null) {
            countDownHelper.start(timerIntervalMs);
            player.setSurface(surface);
            player.setVideoUri(uri);
            if (seekPosition != 0) {
                player.seekTo(seekPosition);
            }
            startPlayer(player);
            playStatus = 0;
        }
    }

    /**
     * Looks for a partial download named after the bean's rid in storage directory 7 and returns
     * its length, or 0 if the file is absent. bean must be non-null.
     */
    public long getCacheFileSize() {
        String filePath = StoragePaths.getDirectory(7) + File.separator
                + bean.mRid + "-0.download";
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                return file.length();
            }
        }

        return 0;
    }

    /**
     * Delegates to getPlayer, which creates a player on demand if none exists.
     */
    @Override
    public int getDuration() {
        return getPlayer().getDuration();
    }

    public DuoMediaPlayerListener getPlayListener() {
        return playerListener;
    }

    @Override
    public int getPlayProgress() {
        return getPlayer().getCurrentPosition();
    }

    /**
     * Synchronized lazy creation: a new player receives this view's listener, seek-complete
     * listener and context once. loadMvUrl sets mediaPlayer to null after releasing it, so the
     * next call here builds a fresh instance. stop, by contrast, releases the player but keeps the
     * instance.
     */
    public synchronized SystemVideoPlayer getPlayer() {
        if (mediaPlayer == null) {
            DebugLog.debug(Tag, "create new media player");
            mediaPlayer = SystemVideoPlayer.newInstance();
            mediaPlayer.setPlayerListener(playerListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setContext(context);
        }
        return mediaPlayer;
    }

    public ImageView getThumbHolder() {
        if (controller != null) {
            return controller.getThumb();
        }
        return null;
    }

    /**
     * Compares the player's state with 4, the same value prepare uses to choose pausing over
     * starting.
     */
    @Override
    public boolean isPlaying() {
        return getPlayer().getState() == 4;
    }

    /**
     * Compares the target's share of the duration with bufferPercent. With duration 200000 and
     * sekPos 50000, percent is 25. If bufferPercent is 40, it seeks (clamping negatives to 0),
     * starts and returns false. If bufferPercent is 10, it caps sekPos at duration, records
     * playPosition, seeks, starts, clears fullyBuffered, shows BUFFERING and returns true. A
     * percent of 100 or more returns false without seeking.
     */
    @Override
    public boolean seekTo(int sekPos) {
        SystemVideoPlayer player = getPlayer();
        if (player == null) {
            return false;
        }
        final int duration = player.getDuration();
        final int bufferPercent = this.bufferPercent;
        final int percent = (int) (1.0f * sekPos / duration * 100.0f);
        DebugLog.debug(Tag, "changeProgress, bufPercent:" + bufferPercent + ", playPercent:" + percent);
        if (percent >= 100) {
            return false;
        }

        if (percent <= bufferPercent) {
            int target = sekPos < 0 ? 0 : sekPos;
            DebugLog.verbose("SeekTo", "track seeTo::" + sekPos);
            player.seekTo(target);
            player.start();
            return false;
        }

        if (sekPos > duration) {
            sekPos = duration;
        }
        playPosition = sekPos;
        player.seekTo(sekPos);
        player.start();
        DebugLog.debug("SeekTo", "at buffer outter:" + percent + ">" + bufferPercent + ",but <" + duration);
        fullyBuffered = false;
        if (controller != null) {
            controller.onPlayStateChanged(PlayState.BUFFERING);
        }
        return true;
    }

    public void setStorageDeniedListener(StorageDeniedListener listener) {
        storageDeniedListener = listener;
    }

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MvSeekCompleteListener(this);

    /**
     * A new bean rid resets the count to 0, while replays of the same rid increment it.
     * updateProgress also zeroes it once playback passes 2000.
     */
    protected void updateRepeatCount() {
        if (bean != null) {
            if (lastMvRid != bean.mRid) {
                lastMvRid = bean.mRid;
                repeatCount = 0;
            } else {
                repeatCount++;
            }
        }
    }

    private DuoMediaPlayerListener playerListener = new MvPlayerListener(this);

    /**
     * Reinitialises the shared play log, then starts the current player.
     */
    @Override
    public void start() {
        PlayVideoLog.getInstance().init();
        startPlayer(getPlayer());
    }

    /**
     * Releases the player without dropping the instance. It then clears uri and surface so tryPlay
     * waits for new ones, empties the surface container and resets position state.
     */
    @Override
    public void stop() {
        DebugLog.debug(Tag, "Stop play mv");
        getPlayer().release();
        surface = null;
        uri = null;
        removeTextureView();
        resetState();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void enterFullScreen() {

    }

    @Override
    public void exitFullScreen() {

    }

    @Override
    public void resume() {

    }

    /**
     * Play/pause toggle: state 4 pauses, and any other state starts.
     */
    @Override
    public void prepare() {
        SystemVideoPlayer player = getPlayer();
        if (player.getState() == 4) {
            player.pause();
        } else {
            player.start();
        }
    }

    @Override
    public void pause() {
        DebugLog.debug(Tag, "retryPlay");
        seekPosition = 0;
        loadMvUrl();
    }

    public void removeTextureView() {
        if (controller != null && controller.getSurfaceContainer() != null) {
            controller.getSurfaceContainer().removeAllViews();
        }
    }

    private TextureView.SurfaceTextureListener surfaceTextureListener = new MvSurfaceTextureListener(this);

    /**
     * Asks the proxy server whether the bean's download URL is cached. bean must be non-null.
     */
    public boolean isCached() {
        return VideoCacheManager.getInstance(getContext()).getProxyServer().isCached(bean.mDUrl);
    }

    boolean useCacheFile = false;

    protected boolean isMp4() {
        return QUALITYTYPE_HIGH.equals(videoFormat);
    }

    boolean ready = false;
    String emptyKey = "";
    int startCount = 0;
    int errorTimes = 0;

    private MvUrlCallback mvCacheObserver = new MvCacheObserver(this);

    private boolean flagSet = false;
    private long flagId = 0;
    boolean prepared = false;
    boolean loadPending = false;
    boolean paused = false;
    boolean completed = false;
    protected boolean released = false;

    private void setFlag(long sid) {
        if (flagId != sid) {
            flagId = sid;
        }
        flagSet = true;
    }

    private boolean checkFlag(long sid) {
        if (flagId != sid) {
            flagId = sid;
            flagSet = false;
        }
        return flagSet;
    }

    /*
     * set video bean, init view
     */

    public void attach(Activity activity, CommonBean item) {
        this.bean = item;
        bindBean(bean);
        if (controller == null) {
            controller = new PostMvController(activity, this);
            addView(controller.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }

    }


    /**
     * set value to controller
     */
    public void bindBean(CommonBean bean) {
        if (bean == null || controller == null) {
            return;
        }

        controller.setDuration(bean.mDuration);
        controller.onCacheProgress(0);
        controller.onPlayPositionUpdate(0);
        if (controller.getThumb() != null) {
            controller.getThumb().setVisibility(VISIBLE);
        }
    }

    /**
     * Besides updating the controller, stores the percentage that seekTo uses to decide whether a
     * target is already downloaded.
     */
    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        DebugLog.info(Tag, "onBufferingUpdate--" + percentsAvailable);
        if (controller != null) {
            controller.onCacheProgress(percentsAvailable);
        }
        bufferPercent = percentsAvailable;
    }

    /**
     * request mv url
     */
    public void loadMvUrl() {
        DebugLog.info(Tag, "loadMVUrl in, thread id:" + Thread.currentThread().getId());
        if (bean == null || StringUtils2.isEmpty(bean.mDUrl)) {
            CustomToast.showLong("该视频无法播放");
            return;
        }
        getPlayer().release();
        fullyBuffered = false;
        urlRequested = true;
        loadPending = false;
        mediaPlayer = null;
        playStatus = 0;

        // step1: check cache for the mv url
        VideoCacheManager.getInstance(getContext()).playOrCacheVideo(bean, videoFormat);

        // step2: listen for proxy cache progress of the mv url
        VideoCacheManager.getInstance(getContext()).getProxyServer().unregisterCacheListener(this);
        VideoCacheManager.getInstance(getContext()).getProxyServer().registerCacheListener(this,
                bean.mDUrl);
    }

    /**
     * Runs on each tick and reads the position only while playing, then posts the controller
     * update through MessageManager. The runner reads the playPosition field when it runs, not a
     * copy taken at posting time.
     */
    void updateProgress() {
        if (destroyed) {
            return;
        }

        final SystemVideoPlayer player = getPlayer();
        if (player.isPlaying()) {
            playPosition = player.getCurrentPosition();
            if (playPosition > 2000) {
                repeatCount = 0;
            }

            if (controller != null) {
                MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
                    @Override
                    public void call() {
                        controller.onPlayPositionUpdate(playPosition);
                        controller.setDuration(player.getDuration());
                    }
                });
            }
        }
    }

    /**
     * Stops the timer on the first tick after release sets destroyed.
     */
    @Override
    public void onTick() {
        updateProgress();
        if (destroyed) {
            DebugLog.debug(Tag, "onTimer, Frg has destroyed, return");
            countDownHelper.stop();
        }
    }

    /**
     * Stops the timer, then stops playback, detaches the cache observer, marks the view destroyed,
     * sends the play log, and drops the proxy listener and clients for the bean's URL. bean must
     * be non-null here.
     */
    @Override
    public void release() {
        if (countDownHelper != null) {
            countDownHelper.stop();
        }
        stop();

        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_MVCACHE, mvCacheObserver);
        destroyed = true;
        storageDeniedListener = null;
        DebugLog.info(Tag, "onDestroy");
        PlayVideoLog.getInstance().sendLog();

        VideoCacheManager.getInstance(getContext()).getProxyServer().unregisterCacheListener(this);
        try {
            VideoCacheManager.getInstance(getContext()).getProxyServer().shutdownClients(bean.mDUrl);
        } catch (ProxyCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current position into seekPosition unless the player state is 2 or the position is
     * 0. It then pauses through the toggle only when playing, and the controller must exist in
     * that case.
     */
    public void onFragmentPause() {
        DebugLog.debug(Tag, "fragment pasue");
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_MVCACHE, mvCacheObserver);

        if (countDownHelper != null) {
            countDownHelper.stop();
        }
        SystemVideoPlayer player = getPlayer();
        if (player != null && player.getState() != 2) {
            int pos = player.getCurrentPosition();
            if (pos > 0) {
                seekPosition = pos;
            }
        }

        if (isPlaying()) {
            prepare();
            controller.setPlayButtonVisible(true);
        }
    }

    /**
     * Reattaches the cache observer, restarts the timer, toggles playback through prepare and
     * hides the play button. The controller must be non-null.
     */
    public void onFragmentResume() {
        DebugLog.debug(Tag, "fragment resume");
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_MVCACHE, mvCacheObserver);
        if (countDownHelper != null) {
            countDownHelper.start(timerIntervalMs);
        }
        if (getPlayer() != null) {
            prepare();
            controller.setPlayButtonVisible(false);
        }
    }

    /**
     * Entry point for a new load: binds the bean to the play log, clears destroyed so ticks update
     * again, and attaches the cache observer before requesting the URL.
     */
    public void prepareLoad() {
        PlayVideoLog.getInstance().setCommentBean(bean);
        PlayVideoLog.getInstance().init();

        destroyed = false;
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_MVCACHE, mvCacheObserver);

        loadMvUrl();
    }

    /**
     * Labels the source as net, cache or local from the uri's scheme and path, with directory 7
     * marking the cache. Any exception here, such as a null scheme, is ignored. The video size is
     * read after start, and the texture view is laid out again so onMeasure can apply the new
     * aspect ratio.
     */
    private void startPlayer(SystemVideoPlayer player) {
        if (player == null) {
            return;
        }
        // record whether the source is network, cache or a local file
        try {
            if (uri.getScheme().startsWith("http")) {
                PlayVideoLog.getInstance().setLocalOrNet("net");
            } else if (uri.getPath().contains(StoragePaths.getDirectory(7))) {
                PlayVideoLog.getInstance().setLocalOrNet("cache");
            } else {
                PlayVideoLog.getInstance().setLocalOrNet("local");
            }
        } catch (Exception e) {
        }
        player.start();
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        if (textureView != null) {
            textureView.requestLayout();
        }
    }

    private void sendRequest(ApiRequest request) {
        RequestFactory.jsonRequest().asyncGet(request, new ApiSuccessListener(this),
                new ApiErrorListener(this));
    }

    /**
     * Callback for the outcome of a storage permission request.
     */
    public interface StorageDeniedListener {
        void onResult(boolean result);
    }
}
