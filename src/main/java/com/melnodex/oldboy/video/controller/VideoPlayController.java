/*
 * Drives the on-screen controls around a video player: it inflates the overlay, reacts to taps and
 * horizontal drags, and mirrors player events from onPlayStateChanged and onProgressUpdate into
 * the loading, buffering, result and progress views. A VideoPlayer supplied through setPlayer does
 * the playback, while PlayController receives user intents such as togglePlay, next and
 * handleBack. Portrait and landscape are switched by measuring margins once in calculateLayoutSize
 * and interpolating them in updateVideoLayout. While casting is set, the same progress and seek
 * paths go to a DlnaCastController instead of the player, and ad views and the ad countdown are
 * expanded or collapsed according to the current mode.
 */
package com.melnodex.oldboy.video.controller;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.common.util.DensityUtil;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.InsertAdPolicy;
import com.melnodex.oldboy.ad.view.BannerAdView;
import com.melnodex.oldboy.ad.view.VideoAdView;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.device.dlna.DLNAManager;
import com.melnodex.oldboy.device.dlna.DlnaDevice;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.media.playback.VideoPlaybackController;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.thirdparty.umeng.UmengShare;
import com.melnodex.oldboy.ui.adapter.GalleryAdapter;
import com.melnodex.oldboy.ui.controller.DlnaCastController;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.common.util.ScreenUtil;
import com.melnodex.oldboy.ui.utils.FormatUtils;
import com.melnodex.oldboy.ui.utils.MediaNotificationController;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;
import com.melnodex.oldboy.utils.ServerConfig;
import com.melnodex.oldboy.video.PlayPositionStore;
import com.melnodex.oldboy.video.playback.PlayController;
import com.melnodex.oldboy.video.playback.VideoPanel;
import com.melnodex.oldboy.video.playback.VideoPlayer;
import com.melnodex.ui.utils.ViewHolder;
import com.melnodex.ui.widget.DuoImageView;
import com.melnodex.ui.widget.PullAndLoadListView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import lib.base.func.callback.BiCallback;
import com.melnodex.duonewslib.util.StringUtils2;
import lib.core.utils.timer.TickTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as the VideoPanel for the playback layer and also handles clicks, touches and cast-device
 * selection. Every view is looked up once in initViews, so each method that touches a view relies
 * on the constructor having had a non-null activity and controller.
 */
public class VideoPlayController implements VideoPanel, View.OnClickListener, DLNAManager.OnDeviceSelectListener, View.OnTouchListener {

    private static final String TAG = "q";
    private static final int STATE_IDLE = 0;// 闲置
    private static final int STATE_PREPARING = 1; // 资源加载中
    private static final int STATE_PLAYING = 2; // 资源播放中
    private static final int STATE_ERROR = 4;// 播放失败
    private static final int STATE_COMPLETED = 5;// 成功播放完整个资源
    private static final int STATE_BUFFERING_START = 6;
    private static final int STATE_BUFFERING_END = 7;

    /**
     * Holds one of the STATE_ constants. setPlayState assigns it after running its side effects,
     * while onProgressUpdate switches it between STATE_PLAYING and STATE_BUFFERING_START directly
     * without touching the loading or result views.
     */
    int playState = 0;

    private static final int MODE_PORTRAIT = 0;
    private static final int MODE_LANDSCAPE = 1;
    /**
     * Set by toggleFullScreen while a resize animation runs; any toggle that arrives in this mode
     * is ignored.
     */
    private static final int MODE_ANIMATING = 2;

    /**
     * Message code posted to handler once a second while the ad countdown runs.
     */
    private static final int ADCOUNTDOWN_COUNTDOWN=100001;

    /**
     * Horizontal drag distance in touch pixels that must be exceeded before a drag on main_layout
     * turns into a gesture seek.
     */
    private static final int THRESHOLD = 80;

    private static final long LONG_VIDEO_DURATION = 9600000L;

    /**
     * Static, so it is shared by all instances; initShareTips clears and refills it each time a
     * controller builds its views.
     */
    private static List<String> shareTips = new ArrayList<>();
    private RelativeLayout rootView = null;
    private View loadingLayout = null;//loading layout
    private View resultLayout = null; //result page layout
    private View shareLayout = null;
    private View endPageLayout = null;
    private RelativeLayout infoLayout;
    private TextView bufferingTips = null;
    private TextView titleText = null;
    private DuoImageView playPauseButton = null;
    private SeekBar progressBar = null;//底部progress
    SeekBar loadingSeekBar = null;//loading progress
    private TextView durationText = null;
    TextView timeText = null;
    private TextView loadingTitle = null;
    private Button retryButton = null;
    private View endCompleteLayout = null;
    private TextView downloadButton = null;
    private RelativeLayout titleLayout;
    private RelativeLayout controlLayout = null;
    private ImageView lockView;
    private ImageView praiseView;
    PullAndLoadListView playlistView;
    /**
     * One of the MODE_ constants; it starts as MODE_PORTRAIT.
     */
    int mode = 0;
    GalleryAdapter playlistAdapter;
    /**
     * Cached duration. Zero or less means unknown, and getDuration then asks the player or the
     * current bean again.
     */
    private int duration = 0;
    /**
     * While true, onProgressUpdate ignores position reports so that a pending seek is not
     * overwritten by stale positions. It is cleared on STATE_PLAYING, on the PLAYING and BUFFERING
     * events and by onVideoReset.
     */
    boolean seekPending = false;
    private RelativeLayout mainLayout;
    TextView playNextTip;
    private TextView endTip;
    private TextView progressDialogText;
    private int curRid = 0;
    private boolean prepared = false;
    /**
     * Time at which a stall began, or -1 when no stall is being timed.
     */
    private long bufferingStartTime = -1;
    /**
     * Position of the last progress save. Because it starts at -1, the first save happens once a
     * reported position exceeds 899.
     */
    private int lastSavedPosition = -1;
    /**
     * Position from the previous onProgressUpdate call; an unchanged value marks a stall.
     */
    private int lastPosition = -1;
    TextView smallAdCountDown;
    private ViewStub castControllerStub;
    /**
     * Countdown value before an insert ad. toggleFullScreen treats any value other than 10 or 0 as
     * a countdown in progress.
     */
    int adCountDown = 10;
    boolean adCountdownShowing = false;
    private boolean gestureSeeking = false;
    int nextCountdown = 0;
    TickTimer nextPlayTimer = null;
    private VideoAdView videoAdView;
    private int verticalOffset = 0;
    /**
     * These offsets, computed by calculateLayoutSize, place the video at its full landscape size,
     * and updateVideoLayout multiplies them by the interpolation factor. A centerMarginLeft of 0
     * is read as "not measured yet".
     */
    private int centerMarginLeft = 0;
    private int centerMarginRight = 0;
    private int centerMarginTop = 0;
    private int centerMarginBottom = 0;
    /**
     * Ratio by which the rotated full-screen size fits inside the measuring layout; it stays 1.0
     * until calculateLayoutSize runs.
     */
    private double scale = 1.0;
    TextView fullAdCountDown;
    private boolean layoutAdjusted = false;
    private int loadingStep = 0;
    BiCallback<Object> adCallback;

    BannerAdView bannerAdView;
    Activity activity;
    VideoPlayer player;
    PlayController playController;
    private boolean pausedForShare;    // true表示刚才点了分享按钮

    CommonBean curBean;
    boolean casting;
    DlnaCastController castController;
    private TextView castScreenView;
    private boolean adPaused = false;
    private boolean adStarted = false;
    private boolean castPending;

    private boolean touching = false;
    int tickCount = 0;
    private TickTimer progressTimer = null;
    private float touchStartX;//手指按下时的X坐标
    /**
     * Target of the current drag. It is kept between MOVE and UP so that the UP event seeks to the
     * last value shown.
     */
    private long seekTarget;
    private boolean locked;
    boolean seekBarTracking = false;
    int pendingState = 0; // the time shown while the bar is moved by hand
    private boolean pausedByUser = false; // the last play/pause tap paused the video
    /**
     * Playback position captured on ACTION_DOWN; drag offsets are added to it.
     */
    private long touchStartProgress;
    private ValueAnimator loadingAnimator;
    /**
     * Cached drag step for the current video; resetPlayInfo sets it back to 0.
     */
    private long seekStep;
    /**
     * Receives the ad countdown messages; onDestroy removes every pending message from it.
     */
    Handler handler = new AdCountdownHandler(this);

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new MainSeekListener(this);

    /**
     * Views are built only when both the activity and the callback are present; otherwise no views
     * are created and the view fields stay null.
     */
    public VideoPlayController(Activity a, PlayController callback) {
        this.activity = a;
        this.playController = callback;
        if (this.activity != null && this.playController != null) {
            this.initViews();
        }
    }



    /**
     * Reloads the playing bean and clears every per-video value, so a new item starts from an
     * empty progress bar and recomputes its duration and drag step. It is called on the PREPAREING
     * event.
     */
    private void resetPlayInfo() {
        this.curBean = PlaybackManager.getVideoController().getPlayingBean();
        if (this.curBean != null) {
            this.curRid = this.curBean.mRid;
            // The praise icon is hidden for search results and in portrait.
            if ((this.curBean.isSearch) || (this.mode == MODE_PORTRAIT)) {
                this.praiseView.setVisibility(View.GONE);
            } else {
                this.praiseView.setVisibility(View.VISIBLE);
            }
            // The selected state shows whether this item was voted on recently, using the same
            // arguments as the praise click handler.
            boolean voted = PraiseController.isVotedRecently(1, 2, this.curRid);
            this.praiseView.setSelected(voted);
        } else {
            this.curRid = 0;
        }
        this.updatePlaylistView();
        this.prepared = false;
        this.duration = 0;
        // Reset so that computeSeekStep derives a new step from the next video's duration.
        this.seekStep = 0;
        this.progressBar.setProgress(0);
        this.progressBar.setSecondaryProgress(0);
        this.timeText.setText(FormatUtils.formatDuration(0));
        this.durationText.setText(FormatUtils.formatDuration(0));
    }

    /**
     * Seeks to the stored position for the current bean and moves the bar to match, on the 0–1000
     * scale that updateProgress uses: a history of 30000 with a duration of 120000 gives 250. A
     * stored value of 0 or less leaves playback at the start.
     */
    private void restoreHistoryPosition() {
        if (this.curBean != null) { // 已获取历史播放信息
            int historyTime = PlayPositionStore.getPosition(this.curBean);
            if (historyTime > 0) {
                if (this.player != null) {
                    this.player.seekTo(historyTime);
                }

                int duration = this.getDuration();
                if (duration > 0) {
                    this.progressBar.setProgress((int) (historyTime * 1000f / duration));
                }
            }
        }
    }

    private void stopLoadingAnimation() {
        this.setLoadingAnimation(false);
    }

    /**
     * Starts the insert-ad countdown. Portrait shows the large label and expands the ad view,
     * while landscape shows the small label and collapses it. Both labels get the same text built
     * from adCountDown, and the first tick reaches handler one second later.
     */
    private void showAdCountdown() {
        this.adCountdownShowing = true;
        if(isPortrait()){
            smallAdCountDown.setVisibility(View.GONE);
            fullAdCountDown.setVisibility(View.VISIBLE);
            this.videoAdView.expand();
        }else{
            smallAdCountDown.setVisibility(View.VISIBLE);
            fullAdCountDown.setVisibility(View.GONE);
            this.videoAdView.collapse();
        }

        Spanned name = Html.fromHtml(this.activity.getResources().getString(R.string.ad_count_down, "" + this.adCountDown));
        fullAdCountDown.setText(name);
        smallAdCountDown.setText(name);
        this.handler.sendEmptyMessageDelayed(ADCOUNTDOWN_COUNTDOWN, 1000);
    }

    /**
     * Starts device discovery and registers this object for onSelected, stopping progress ticks
     * meanwhile, but only when the controller reports that the item can be cast; otherwise a toast
     * is shown.
     */
    private void startCastScreen() {
        if (this.playController != null && this.playController.supportsCast()) {
            DLNAManager.getInstance().start(this.activity);
            DLNAManager.getInstance().setDeviceSelectListener(this);
            this.stopProgressTimer();
        } else {
            CustomToast.showShort(R.string.this_video_not_support_cast_screen);
        }
    }

    /**
     * The timer is created once and started only when it is idle, so repeated calls do not restart
     * it.
     */
    final void startProgressTimer() {
        if (this.progressTimer == null) {
            this.progressTimer = new TickTimer(new TickListener(this));
        }

        if (!this.progressTimer.isRunning()) {
            this.progressTimer.start(250, 25);
        }
    }

    final void stopProgressTimer() {
        if (this.progressTimer != null && this.progressTimer.isRunning()) {
            this.progressTimer.stop();
        }
    }

    /**
     * Goes through toggleFullScreen so that its guards apply: during an animation, or before a
     * video view exists, nothing changes.
     */
    final void forcePortrait() {
        if (this.mode == MODE_LANDSCAPE) {
            toggleFullScreen();
        }
    }

    private void forceLandscape() {
        if (this.mode == MODE_PORTRAIT) {
            toggleFullScreen();
        }
    }

    /**
     * Switches between portrait and landscape. It gives up while animating or before the player
     * has a video view, and it measures the layout on first use. For players that can animate a
     * resize on API 11 and above, it runs 1→100 or 100→1 over 400 ms and leaves mode at
     * MODE_ANIMATING. Otherwise it jumps straight to updateVideoLayout with t 0 or 1.
     */
    private void toggleFullScreen() {
        if (this.mode == MODE_ANIMATING) {
            return;
        }
        if (this.player == null) {
            return;
        }
        if (this.player.getVideoView() == null) {
            return;
        }
        if (this.centerMarginLeft == 0) {
            this.calculateLayoutSize();
        }
        // ValueAnimator is only available from API 11.
        if (this.player.canAnimateResize() && Build.VERSION.SDK_INT >= 11) {
            if (this.mode == MODE_LANDSCAPE) {
                // Controls are hidden before the shrink animation starts.
                this.setControlsVisible(false);
                this.animateSize(100, 1, 400, new HideAnimatorListener(this));
            } else {
                this.animateSize(1, 100, 400, new ShowAnimatorListener(this));
            }
            this.mode = MODE_ANIMATING;
        } else if (this.mode == MODE_LANDSCAPE) {
            this.setControlsVisible(false);
            this.updateVideoLayout(0.0);
            this.mode = MODE_PORTRAIT;

            // A countdown in progress moves to the large label in portrait and to the small one in
            // landscape, matching showAdCountdown.
            if (this.adCountDown != 10 && this.adCountDown != 0) {
                smallAdCountDown.setVisibility(View.GONE);
                fullAdCountDown.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.adCountDown != 10 && this.adCountDown != 0) {
                smallAdCountDown.setVisibility(View.VISIBLE);
                fullAdCountDown.setVisibility(View.GONE);
            }
            this.setControlsVisible(true);
            this.updateVideoLayout(1.0);
            this.mode = MODE_LANDSCAPE;

            // Only the landscape branch restarts progress ticks here.
            this.startProgressTimer();
        }

    }

    /**
     * Shows the title and keeps the playlist in sync. The adapter is created and filled from the
     * current playlist only the first time; later calls just move the highlight and scroll to the
     * current index.
     */
    private void updatePlaylistView() {
        if (this.curBean == null) {
            return;
        }
        titleText.setText(curBean.mName);
        if (playlistView.getAdapter() == null) {
            playlistAdapter = new GalleryAdapter();
            playlistView.setAdapter(playlistAdapter);
            CurPlaylist curArray = VideoPlaybackController.getInstance().getPlaylist();
            playlistAdapter.addItems(curArray);
        }
        playlistAdapter.setSelectedPosition(playlistView, VideoPlaybackController.getInstance().getCurIndex());
        playlistView.setSelection(VideoPlaybackController.getInstance().getCurIndex());

    }

    private void updateNotification() {
        MediaNotificationController.getInstance().updateNotification();
    }

    /**
     * Routes taps. While the screen is locked, only the lock button responds. Most branches end by
     * refreshing the media notification, but two return early and skip that refresh: the
     * play/pause branch while casting, and the main_layout branch during a gesture seek or a cast.
     */
    @Override
    public void onClick(View view) {
        if (this.locked && (view.getId() != R.id.video_lock_op)) {
            return;
        }
        switch (view.getId()) {
            case R.id.share_tv:
                if (this.playController != null) {
                    if (this.playController.isPlaying() && !this.isCasting()) {
                        // Records that the pause came from opening the share panel, so closing the
                        // panel resumes playback only in that case.
                        this.pausedForShare = true;
                        this.playController.togglePlay();
                    }
                }
                setShareLayoutVisible(true);
                break;
            case R.id.layout_shares:
                if (this.playController != null) {
                    if (!this.playController.isPlaying() && this.pausedForShare && !this.isCasting()) {
                        this.playController.togglePlay();
                    }
                }
                this.pausedForShare = false; // 　恢复到初始值
                setShareLayoutVisible(false);
                break;
            case R.id.cast_screen_tv:
                UmengInit.Ins_Analytics.sendEvent("tv_dlna", "click_cast_screen");
                startCastScreen();
                break;
            case R.id.btn_play_pause: {
                if (this.isCasting()) {
                    // While casting, play/pause goes to the cast controller instead of the local
                    // player.
                    this.castController.resumeCast();
                    return;
                } else {
                    if (this.playController != null) {
                        // True when the video was playing before the toggle, so this tap pauses
                        // it; isPausedByUser reads this value.
                        this.pausedByUser = this.playController.isPlaying();
                        this.playController.togglePlay();
                    }
                }
                break;
            }

            case R.id.praise_iv: {
                // The vote is sent on every tap. The icon only changes when there was no recent
                // vote, because it is already selected otherwise.
                boolean voted = PraiseController.isVotedRecently(1, 2, this.curRid); //判断是否点赞过
                PraiseController.voteSimple(1, 2, this.curRid);
                if (!voted) {
                    this.praiseView.setSelected(true);
                }
                break;
            }

            case R.id.btn_share_wx:
            case R.id.btn_end_share_wx:
                this.share(SHARE_MEDIA.WEIXIN);
                // The event name gets an end-page suffix when the tap came from an end-page button
                // rather than the in-play one.
                UmengInit.Ins_Analytics.sendEvent("event_share",
                        getShareEventName(SHARE_MEDIA.WEIXIN, (view.getId() != R.id.btn_share_wx)));
                break;
            case R.id.btn_end_share_circle:
            case R.id.btn_share_circle:
                this.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                UmengInit.Ins_Analytics.sendEvent("event_share",
                        getShareEventName(SHARE_MEDIA.WEIXIN_CIRCLE, (view.getId() != R.id.btn_share_circle)));
                break;
            case R.id.btn_end_share_qq:
            case R.id.btn_share_qq:
                this.share(SHARE_MEDIA.QQ);
                UmengInit.Ins_Analytics.sendEvent("event_share",
                        getShareEventName(SHARE_MEDIA.QQ, (view.getId() != R.id.btn_share_qq)));
                break;

            case R.id.btn_back:
                if (this.playController != null) {
                    this.playController.handleBack();
                }
                break;

            case R.id.btn_next:
                if (this.playController != null) {
                    // The position is saved before moving on, so the current item can be resumed
                    // later.
                    this.saveProgress();
                    this.playController.next();
                }
                break;

            case R.id.video_lock_op:
                this.toggleLock();
                break;

            case R.id.btn_retryplay:
            case R.id.btn_end_replay: {
                if (this.player != null) {
                    // The play log of the previous attempt is sent and reset before replaying, so
                    // the new attempt is logged on its own.
                    PlayVideoLog.getInstance().sendLog();
                    PlayVideoLog.getInstance().reset();
                    this.player.replay();
                }

                break;
            }

            case R.id.main_layout:
                // A tap that ends a drag seek, or any tap during casting, does nothing.
                if (!this.gestureSeeking && !this.casting) {
                    // In locked portrait a tap only toggles the lock icon; every other tap toggles
                    // full screen.
                    if (!this.isLocked() || !this.isPortrait()) {
                        this.toggleFullScreen();
                    } else {
                        this.lockView.setVisibility(this.lockView.getVisibility() == View.VISIBLE
                                ? View.GONE
                                : View.VISIBLE);
                    }
                    break;
                }
                return;

            case R.id.tv_download: {
                if (this.curBean != null) {
                    // Storage permission is requested first, and PermissionListener handles the
                    // result.
                    PermissionHelper.requestStorageWithCheck(new PermissionListener(this));
                }
                break;
            }
        }
        this.updateNotification();
    }

    /**
     * Stops both timers and the loading animation, releases the banner, the cast controller and
     * the DLNA manager, then drops pending countdown messages so that no tick reaches the
     * torn-down controller.
     */
    @Override
    public void onDestroy() {
        this.stopProgressTimer();
        if (this.nextPlayTimer != null && this.nextPlayTimer.isRunning()) {
            this.nextPlayTimer.stop();
        }
        this.stopLoadingAnimation();
        if (this.bannerAdView != null) {
            this.bannerAdView.release();
        }

        if (this.castController != null) {
            this.castController.release();
            this.castController = null;
        }
        DLNAManager.getInstance().release();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Turns horizontal drags on main_layout into seeks. It always returns false, so the event is
     * not consumed and the click listener still sees the tap.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {//触屏事件 滑动、按位   seekBar touch
        int action = event.getAction();
        float x = event.getX();
        if (view.getId() == R.id.main_layout) {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    this.touching = true;
                    this.touchStartX = x;
                    this.gestureSeeking = false;
                    // A drag starts from the position at ACTION_DOWN, read from the cast
                    // controller or the player.
                    this.touchStartProgress = this.getCurrentProgress();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float deltaX = x - this.touchStartX;
                    float absDeltaX = Math.abs(deltaX);
                    // Seeking engages only once the finger has moved more than THRESHOLD pixels,
                    // the screen is unlocked and the video is playing or buffering. Progress ticks
                    // stop so they cannot overwrite the dragged position.
                    if (!this.gestureSeeking && !this.isLocked() && ((this.playState == STATE_PLAYING) || (this.playState == STATE_BUFFERING_START)) &&
                            (absDeltaX > THRESHOLD)) {
                        this.gestureSeeking = true;
                        this.stopProgressTimer();
                    }
                    if (this.gestureSeeking && ((this.playState == STATE_PLAYING) || (this.playState == STATE_BUFFERING_START))) {

                        long duration = this.getDuration();
                        // A drag of AppConfig.HEIGHT pixels moves by one step. A duration of
                        // 600000 gives a step of 150000, so with HEIGHT 1920 a drag of 384 px adds
                        // 384 × 150000 / 1920 = 30000. A leftward drag moves back. If HEIGHT is 0,
                        // the previous target is kept.
                        long gestureSeekStep = this.computeSeekStep(duration);
                        if (AppConfig.HEIGHT > 0) {
                            this.seekTarget = (int) (this.touchStartProgress + deltaX * gestureSeekStep / AppConfig.HEIGHT);
                        }

                        // The target is clamped to 0..duration, so the label and bar never pass
                        // either end.
                        if (this.seekTarget > duration) {
                            this.seekTarget = duration;
                        }

                        if (this.seekTarget < 0) {
                            this.seekTarget = 0;
                        }

                        String time = FormatUtils.formatDuration((int) this.seekTarget);
                        this.showProgressText(time);

                        // During the drag only the bar and the labels move; the player seeks once,
                        // on ACTION_UP.
                        this.updateProgress(this.seekTarget, false);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    this.hideProgressTip();
                    if (this.gestureSeeking && ((this.playState == STATE_PLAYING) || (this.playState == STATE_BUFFERING_START))) {
                        // Seeks to the last target shown during the drag.
                        this.updateProgress(this.seekTarget, true);
                    }
                    this.touching = false;
                    break;
                }
            }
        } // 主界面

        return false;
    }

    /**
     * Builds the analytics event name. End-page buttons add an _END suffix, and channels other
     * than the three listed give an empty name.
     */
    private String getShareEventName(SHARE_MEDIA share_media, boolean isEnd) {
        switch (share_media) {
            case QQ: {
                return isEnd ? "QQ_END" : "QQ";
            }
            case WEIXIN: {
                return isEnd ? "WX_END" : "WX";
            }
            case WEIXIN_CIRCLE: {
                return isEnd ? "CIRCLE_END" : "CIRCLE";
            }
            default:
                return "";
        }
    }

    private boolean isPortrait() {
        return (this.mode == MODE_PORTRAIT);
    }

    private boolean isLocked() {
        return this.locked;
    }//是否为锁屏

    private boolean isLandscape() {
        return (this.mode == MODE_LANDSCAPE);
    }

    /**
     * Progress ticks also stop whenever the panel is shown or hidden.
     */
    private void setShareLayoutVisible(boolean flag) {
        this.shareLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        this.stopProgressTimer();
    }

    /**
     * Locking forces portrait; unlocking hides the lock icon until the next tap.
     */
    private void toggleLock() {
        this.locked = !this.locked;
        if (this.locked) {
            this.lockView.setImageResource(R.drawable.video_lock);
            this.forcePortrait();
            CustomToast.showShort("屏幕已锁定");

        } else {
            this.lockView.setImageResource(R.drawable.video_unlock);
            this.hideView(this.lockView);
            CustomToast.showShort("屏幕已解锁");

        }
    }

    /**
     * Pauses the player when an ad counts as playing according to isAdPlaying. It returns true in
     * that case even if nothing needed pausing.
     */
    private boolean pauseIfAdShowing() {
        if (this.isAdPlaying()) {
            if ((this.playController != null) && (this.playController.isPlaying())) {
                this.playController.togglePlay(); // 暂停播放
            }
            return true;
        }

        return false;
    }

    /**
     * Measures the reference layout and fits the screen inside it in landscape orientation, that
     * is HEIGHT plus the status bar wide and WIDTH high. The scale is the smaller of the two
     * ratios, so a 960×540 layout against 1920×1080 gives 0.5. The control layout gets equal
     * margins that centre the scaled box, and the center margins record how far the video must be
     * moved and shrunk at full interpolation.
     */
    private void calculateLayoutSize() {
        View layout = this.rootView.findViewById(R.id.layout_for_cal_size);
        this.rootView.invalidate(); // 这里是计算之前刷新
        int[] location = new int[2];
        layout.getLocationInWindow(location);
        int width = layout.getWidth();
        int height = layout.getHeight();
        //横屏尺寸 /竖屏尺寸
        int AppHeight = AppConfig.HEIGHT + ScreenUtil.getStatusBarHeight();

        int AppWidth = AppConfig.WIDTH;
        scale = Math.min(width * 1.0 / AppHeight, height * 1.0 / AppWidth);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.controlLayout.getLayoutParams(); //参考layout大小
        int layoutTop = params.topMargin; // 原始边距， （主要去掉后计算出真正的偏移量）
        int layoutLeft = params.leftMargin;

        // 竖屏的长度 - AppHeight * scale
        int left = (int) ((width + params.leftMargin + params.rightMargin - AppHeight * scale) / 2);
        // Each margin is half the leftover space. A 960-wide layout with zero margins and 1920 ×
        // 0.5 = 960 gives left 0, while a 1000-wide layout gives (1000 − 960) / 2 = 20.
        int top = (int) ((height + params.topMargin + params.bottomMargin - AppWidth * scale) / 2);
        params.setMargins(left, top, left, top);
        this.controlLayout.setLayoutParams(params);
        // The offsets move into window coordinates by adding the layout's window location and
        // removing its original margins.
        centerMarginLeft = location[0] - layoutLeft + left; // X轴偏移量
        centerMarginTop = location[1] + top - layoutTop - (AppConfig.WIDTH - AppWidth) / 2;  // Y轴偏移
        centerMarginRight = (int) (AppHeight * (1 - scale)) - centerMarginLeft;  //X轴的变形量
        centerMarginBottom = (int) (AppWidth * (1 - scale)) - centerMarginTop;  //Y轴的变形量
        verticalOffset = (AppConfig.WIDTH - AppWidth) / 2;
    }

    private void hideProgressTip() {
        this.progressDialogText.setVisibility(View.GONE);
    }

    /**
     * Shows a 10-second countdown to the next item and ticks every 1000 ms through
     * CountdownTickListener; the timer is created on first use.
     */
    private void startNextCountdown() {//自动播放下一首
        this.nextCountdown = 10;
        this.playNextTip.setVisibility(View.VISIBLE);
        this.playNextTip.setText(this.nextCountdown + "秒后自动播放下一首");
        if (this.nextPlayTimer == null) {
            this.nextPlayTimer = new TickTimer(new CountdownTickListener(this));
        }
        this.nextPlayTimer.start(1000);
    }

    private int getLoadingSecondaryProgress() {
        return this.loadingSeekBar.getSecondaryProgress();
    }

    /**
     * Returns the cached duration and looks it up only while it is 0 or less: from the bean's
     * mDuration when casting, otherwise from the player. Each lookup also rewrites the duration
     * label, so a duration that is still unknown rewrites it on every call.
     */
    final int getDuration() {
        if (this.duration <= 0) {
            if (isCasting()) {
                if (this.curBean != null) {
                    this.duration = curBean.mDuration;
                }
            } else {
                if (this.player != null) {
                    this.duration = this.player.getDuration();
                }
            }

            this.durationText.setText(FormatUtils.formatDuration(this.duration));
        }

        return this.duration;
    }

    /**
     * Position from the cast controller while casting, otherwise from the player; 0 when neither
     * exists.
     */
    private int getCurrentProgress() {
        if (this.isCasting()) {
            if (this.castController != null) {
                return this.castController.getProgress();//主界面 progress
            }
        } else {
            if (this.player != null) {
                return this.player.getPlayProgress();//主界面 progress
            }
        }

        return 0;
    }

    /**
     * Picks a random entry from shareTips, using a generator seeded with the current time on every
     * call.
     */
    private String randomShareTip() {
        int size = shareTips.size(); //获取每次传入数据的总条数
        Random random = new Random(System.currentTimeMillis());
        int randInt = random.nextInt(size);
        if (randInt >= 0 && randInt < size) {
            return shareTips.get(randInt);
        }
        return shareTips.get(0);
    }

    /**
     * Runs from the constructor: inflates the overlay, caches every view and registers this object
     * as the click and touch listener. It ends in STATE_PREPARING, so the loading view shows
     * first.
     */
    private void initViews() {
        this.rootView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.view_video_plugin, null);
        this.rootView.setOnClickListener(this);
        ViewHolder holder = new ViewHolder(rootView);
        mainLayout = (RelativeLayout) holder.findView(R.id.main_layout);
        controlLayout = (RelativeLayout) holder.findView(R.id.mv_control_layout);
        infoLayout = (RelativeLayout) holder.findView(R.id.mv_info_layout);

        bufferingTips = (TextView) holder.findView(R.id.tv_bufferring_tips);
        progressDialogText = (TextView) holder.findView(R.id.tv_progress_dialog);
        this.mainLayout.setOnTouchListener(this);
        loadingTitle = (TextView) holder.findView(R.id.tv_loading_title);
        loadingLayout = holder.findView(R.id.layout_loading);
        loadingSeekBar = (SeekBar) holder.findView(R.id.loading_info_seekbar);
        resultLayout = holder.findView(R.id.layout_endpage);
        endCompleteLayout = holder.findView(R.id.layout_end_complete);
        retryButton = (Button) holder.findView(R.id.btn_retryplay);
        endTip = (TextView) holder.findView(R.id.end_tip);
        playNextTip = (TextView) holder.findView(R.id.play_next_tip);
        retryButton.setOnClickListener(this);
        holder.findView(R.id.btn_end_replay).setOnClickListener(this);
        titleText = (TextView) holder.findView(R.id.tv_title);
        playPauseButton = (DuoImageView) holder.findView(R.id.btn_play_pause);
        playPauseButton.setOnClickListener(this);
        progressBar = (SeekBar) holder.findView(R.id.mv_progress);
        progressBar.setOnSeekBarChangeListener(this.seekBarChangeListener);
        timeText = (TextView) holder.findView(R.id.tv_time);
        durationText = (TextView) holder.findView(R.id.tv_duration);
        holder.findView(R.id.btn_next).setOnClickListener(this);
        lockView = (ImageView) holder.findView(R.id.video_lock_op);
        lockView.setOnClickListener(this);
        praiseView = (ImageView) holder.findView(R.id.praise_iv);
        praiseView.setOnClickListener(this);
        titleLayout = (RelativeLayout) holder.findView(R.id.mv_title_layout);
        holder.findView(R.id.btn_back).setOnClickListener(this); // 返回按钮

        shareLayout = holder.findView(R.id.layout_shares);
        shareLayout.setOnClickListener(this);

        endPageLayout = holder.findView(R.id.layout_endpage);

        // Outside the standard build the share button is hidden, but it is still wired to onClick.
        if (!AppFlavor.isStandardBuild()) {
            holder.findView(R.id.share_tv).setVisibility(View.GONE);
        }
        holder.findView(R.id.share_tv).setOnClickListener(this);

        this.initShareTips();

        bindShareButtons(holder);

        downloadButton = (TextView) holder.findView(R.id.tv_download);
        downloadButton.setOnClickListener(this);

        videoAdView = (VideoAdView) holder.findView(R.id.video_ad_view);
        bannerAdView = (BannerAdView) holder.findView(R.id.video_banner_ad_view);
        castScreenView = (TextView) holder.findView(R.id.cast_screen_tv);
        // The cast button is shown and clickable only from API 15.
        if (Build.VERSION.SDK_INT >= 15) {
            castScreenView = (TextView) holder.findView(R.id.cast_screen_tv);
            castScreenView.setVisibility(View.VISIBLE);
            castScreenView.setOnClickListener(this);
        } else {
            castScreenView.setVisibility(View.GONE);
        }
        castControllerStub = (ViewStub) holder.findView(R.id.view_cast_screen_controller);
        // for small ad
        smallAdCountDown = (TextView) holder.findView(R.id.tv_small_ad_count_down);
        // for full ad
        fullAdCountDown = (TextView) holder.findView(R.id.tv_full_ad_count_down);

        this.initPlaylistView(holder);
        this.setPlayState(STATE_PREPARING);

    }

    /**
     * Refills the static tip list with two fixed tips followed by the pipe-separated ones,
     * skipping blank parts. Clearing first keeps repeated calls from duplicating entries.
     */
    private void initShareTips() {
        shareTips.clear();
        shareTips.add("这视频太牛了，赶快发给我的朋友们");
        shareTips.add("分享给我的朋友们");
        String tipsText = "为什么我忍不住想分享|分享是一种神奇的东西，它使快乐增大，它使悲伤减小|快乐与人分享就是两份快乐，痛苦与人分享则是半个痛苦|如果快乐不能与人分享，这不算是真正的快乐了|快分享给伙伴们，把健康快乐带给他们|独乐乐不如众乐乐，好东西要分享|分享给伙伴，传播正能量|分享真善美，为共建和谐社会尽一份力";
        // The pipe is escaped because split takes a regular expression.
        String[] tipsArray = tipsText.split("\\|");
        if (tipsArray != null && tipsArray.length != 0) {
            for (String tip : tipsArray) {
                if (!StringUtils2.isBlank(tip)) {
                    shareTips.add(tip);
                }
            }
        }
    }

    /**
     * Releases the in-panel video ad and clears the countdown flag. If the SDK's reward or
     * full-screen ad activity is in front, it is finished too.
     */
    @Override
    public void closeAdActivities() {
        if (this.videoAdView != null) {
            this.videoAdView.release();
            adCountdownShowing = false;
            if (App.getAppInstance().getCurrentActivity() instanceof TTRewardVideoActivity || App.getAppInstance().getCurrentActivity() instanceof TTFullScreenVideoActivity) {
                App.getAppInstance().getCurrentActivity().finish();
            }
        }
    }


    @Override
    public boolean isCasting() {
        return this.casting;
    }


    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no space.
     */
    @Override
    public void setVisible(boolean shouldVisible) {
        this.rootView.setVisibility(shouldVisible ? View.VISIBLE : View.GONE);
    }


    @Override
    public VideoPlayer getPlayer() {
        return this.player;
    }


    @Override
    public View getView() {
        return this.rootView;
    }

    /**
     * A new player is placed at full size right away when the panel is already in landscape.
     */
    @Override
    public void setPlayer(VideoPlayer player) {
        this.player = player;
        if (this.mode == MODE_LANDSCAPE) {
            updateVideoLayout(1.0);
        }
    }

    @Override
    public void onControllerEvent() {
        if (this.playController != null) {
            this.playController.suspend();
        }
    }

    /**
     * Registers a download together with a second bean built from the item's parent fields: mPid,
     * mPPid, the parent name and the parent image are shifted into mRid, mPid, mName and mImgUrl.
     * The button is then marked as added and disabled.
     */
    void addDownload(CommonBean bean) {
        CommonBean clone = new CommonBean();
        clone.mRid = bean.mPid;
        clone.mPid = bean.mPPid;
        clone.mName = bean.mPname;
        clone.mImgUrl = bean.mPImgUrl;
        DownloadManager2.getInstance().updateBean(clone, bean);

        this.downloadButton.setText("已添加");
        this.downloadButton.setEnabled(false);

        CustomToast.showShort("已添加下载任务");
    }

    /**
     * Pull-to-refresh is off, and load-more is on from the start only when
     * AppRuntimeState.isVideoPlayLoad is set. Paging, item clicks and scrolling go to
     * PullRefreshListener, ItemClickListener and ScrollListener.
     */
    private void initPlaylistView(ViewHolder holder) {
        playlistView = (PullAndLoadListView) holder.findView(R.id.mv_playlist);
        playlistView.setRefreshable(false);
        if (AppRuntimeState.isVideoPlayLoad) {
            playlistView.setHasMore(true);
        }
        playlistView.setOnLoadMoreListener(new PullRefreshListener(this));
        playlistView.setOnItemClickListener(new ItemClickListener(this));
        playlistView.setOnExtScrollListener(new ScrollListener(this));
    }

    /**
     * The praise icon is never shown for search results, even when setControlsVisible shows the
     * other controls.
     */
    private void showView(View view) {
        if ((view == this.praiseView)) {
            CommonBean bean = this.curBean;
            if (bean != null && bean.isSearch) {
                return;
            }
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the view's space, so hiding the controls does not reflow the layout.
     */
    private void hideView(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Both the in-play and the end-page share buttons route to onClick; bindClickById skips ids it
     * cannot find.
     */
    private void bindShareButtons(ViewHolder holder) {
        this.bindClickById(holder, R.id.btn_share_wx);
        this.bindClickById(holder, R.id.btn_share_circle);
        this.bindClickById(holder, R.id.btn_share_qq);

        this.bindClickById(holder, R.id.btn_end_share_wx);
        this.bindClickById(holder, R.id.btn_end_share_circle);
        this.bindClickById(holder, R.id.btn_end_share_qq);
    }

    /**
     * Lays out the video and the info layout for interpolation factor t, 0 for portrait and 1 for
     * landscape. Each margin is the center margin × t plus the player's original margin scaled by
     * (1 − t) + scale × t. With centerMarginLeft 200, an original left margin of 20, scale 0.5 and
     * t 0.5, that is 20 × 0.75 = 15, so left = 100 + 15 = 115. An extra 7 dp goes on the right.
     */
    void updateVideoLayout(double t) {
        if (this.player == null) {
            return;
        }
        View videoView = this.player.getVideoView();
        if (videoView == null) {
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int orgTopMargin = this.player.getOriTopMargin();  // 原来的边距
        int orgLeftMargin = this.player.getOriLeftMargin();

        double endTopMargin = orgTopMargin * (t * scale + (1 - t));
        double endLeftMargin = orgLeftMargin * ((1 - t) + scale * t);

        int containerWidth = controlLayout.getWidth();
        // Once the control layout has a width, the right offset is recomputed as the landscape
        // width (HEIGHT plus the status bar) minus the layout's width and the left offset.
        if (containerWidth != 0) {
            centerMarginRight = AppConfig.HEIGHT + ScreenUtil.getStatusBarHeight() - (containerWidth + centerMarginLeft);
        }

        int rightMargin = (int) (centerMarginRight * t + endLeftMargin) + (int) DensityUtil.dpToPx(7.0F);
        params.setMargins((int) (centerMarginLeft * t + endLeftMargin), (int) (centerMarginTop * t + endTopMargin), rightMargin, (int) (centerMarginBottom * t + endTopMargin));
        videoView.setLayoutParams(params);

        // 更新标题、控制layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins((int) (centerMarginLeft * t), (int) (centerMarginTop * t), (int) (centerMarginRight * t) + (int) DensityUtil.dpToPx(7.0F), (int) (centerMarginBottom * t));
        infoLayout.setLayoutParams(layoutParams);
    }

    private void bindClickById(ViewHolder holder, int id) {
        View view = holder.findView(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Stopping only cancels the animator. Starting builds it once, as a 10→90 run of 3000 ms that
     * reverses forever, and starts it only when it is idle.
     */
    @SuppressLint("NewApi")
    private void setLoadingAnimation(boolean flag) {
        if (!flag) {
            if (this.loadingAnimator != null) {
                this.loadingAnimator.cancel();
            }
        } else {
            if (this.loadingAnimator == null) {
                this.loadingAnimator = ValueAnimator.ofInt(10, 90);
                this.loadingAnimator.setTarget(loadingSeekBar);
                this.loadingAnimator.setDuration(3000);
                this.loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                this.loadingAnimator.setRepeatMode(ValueAnimator.REVERSE);
                this.loadingAnimator.addUpdateListener(new AnimatorProgressListener(this));
            }
            if (!this.loadingAnimator.isRunning()) {
                this.loadingAnimator.start();
            }
        }
    }

    private void showProgressText(String text) {
        this.progressDialogText.setVisibility(View.VISIBLE);
        this.progressDialogText.setText(text);
        this.timeText.setText(text);
    }

    /**
     * Each show resets the loading message and sets loadingStep to 0.
     */
    private void showLoading(boolean show) {
        this.loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            this.loadingTitle.setText("正在努力加载");
            this.loadingStep = 0;
            this.setLoadingAnimation(true);
        } else {
            this.setLoadingAnimation(false);
        }
    }

    /**
     * Applies a UI state. The loading, result and buffering views are toggled from the new state
     * first. Then COMPLETED moves to the next item, or shows the complete page when there is no
     * controller, and ERROR shows the error page and starts the next-item countdown. playState is
     * written last, so the side effects still see the previous state.
     */
    private void setPlayState(int state) {
        this.showLoading(state == STATE_PREPARING);
        this.resultLayout.setVisibility((state == STATE_COMPLETED || state == STATE_ERROR) ? View.VISIBLE : View.GONE);
        this.bufferingTips.setVisibility(state == STATE_BUFFERING_START ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_BUFFERING_START:
                break;
            case STATE_IDLE:
                this.stopLoadingAnimation();
                break;
            case STATE_PREPARING:
                break;
            case STATE_PLAYING:
                seekPending = false;
                break;
            case STATE_COMPLETED://播放完毕
                if (this.playController != null) {
                    this.playController.next();
                } else {
                    this.showCompletePage();
                }
                break;
            case STATE_ERROR:
                this.showErrorPage();
                this.startNextCountdown();
                break;
        }
        this.playState = state;
    }

    /**
     * Unlocks the screen, hides the lock and praise icons, and shows the completion block instead
     * of the retry button, with a random share tip loaded into the hidden end tip.
     */
    private void showCompletePage() {
        this.locked = false;

        this.lockView.setVisibility(View.GONE);
        this.praiseView.setVisibility(View.GONE);

        this.retryButton.setVisibility(View.GONE);
        this.endCompleteLayout.setVisibility(View.VISIBLE);
        this.playNextTip.setVisibility(View.GONE);
        this.endTip.setVisibility(View.GONE);
        this.progressDialogText.setVisibility(View.GONE);
        endTip.setText(this.randomShareTip());
        // endPageLayout and resultLayout both come from layout_endpage, so with no current bean
        // this hides the page that setPlayState has just shown.
        this.endPageLayout.setVisibility((curBean == null) ? View.GONE : View.VISIBLE);
    }

    /**
     * Like the complete page this unlocks the screen and hides the lock and praise icons, but it
     * shows the retry button and a failure tip instead of the completion block.
     */
    private void showErrorPage() {
        this.locked = false;

        this.lockView.setVisibility(View.GONE);
        this.praiseView.setVisibility(View.GONE);

        this.retryButton.setVisibility(View.VISIBLE);
        this.endCompleteLayout.setVisibility(View.GONE);
        this.endTip.setVisibility(View.VISIBLE);
        this.endTip.setText("视频播放失败");
    }

    /**
     * Shows or hides the title, controls, playlist and praise icon together. The lock icon stays
     * visible whenever the screen is locked; when unlocked it appears only with shown controls and
     * never in the complete or error state. The video ad collapses when the controls show and
     * expands when they hide.
     */
    void setControlsVisible(boolean flag) {
        View[] array = new View[]{
                this.titleLayout, this.controlLayout, this.playlistView, this.praiseView,
        };
        for (View v1 : array) {
            if (flag) {
                showView(v1);
            } else {
                hideView(v1);
            }
        }

        if (this.locked) {// 锁屏状态下每次触屏都显示锁屏图像一次。
            this.lockView.setVisibility(View.VISIBLE);
        } else {
            if (flag) {
                if (this.playState != STATE_COMPLETED && this.playState != STATE_ERROR) {
                    this.lockView.setVisibility(View.VISIBLE);
                } else {
                    this.lockView.setVisibility(View.INVISIBLE);
                }
            } else {
                this.lockView.setVisibility(View.INVISIBLE);
            }
        }
        if (flag) {
            this.videoAdView.collapse();
        } else {
            this.videoAdView.expand();
        }
    }

    /**
     * Called with the playing position. While a seek, a bar drag or a touch is in progress it
     * skips everything, but restarts a stall's timer so that time is not counted. Otherwise it
     * saves progress at most every 900 units, may start an insert-ad countdown, and uses unchanged
     * positions to detect stalls.
     */
    @Override
    public void onProgressUpdate(int currentPosition) {
        DebugLog.debug("curTime--", "" + currentPosition);
        if (this.seekPending || seekBarTracking || touching) {
            if (this.playState == STATE_BUFFERING_START) {
                this.bufferingStartTime = System.currentTimeMillis();
            }
            return;

        }
        // Example: with the last save at 5000, a report of 5500 is skipped, while 6000 saves,
        // updates the bar and the log, and may trigger an ad.
        if (Math.abs(currentPosition - this.lastSavedPosition) > 900) {
            // The countdown starts only when no ad or cast is active, the policy wants an ad at
            // this position and has one, and neither countdown label is showing.
            if (!isAdPlaying() && !this.isCasting() && InsertAdPolicy.getInstance().shouldShowInsertAd(currentPosition) && InsertAdPolicy.getInstance().hasInsertAd()
                    && smallAdCountDown.getVisibility() == View.GONE
                    && fullAdCountDown.getVisibility() == View.GONE) {
                this.showAdCountdown();
            }
            this.lastSavedPosition = currentPosition;
            long curTime = currentPosition;
            updateProgress(curTime, false);
            PlayVideoLog.getInstance().setEndPlayTime(curTime);

            CommonBean bean = this.curBean;
            if (bean != null) {
                PlayPositionStore.savePosition(bean, currentPosition);
            }
        }
        // After a stall, the first position that moves only returns playState to STATE_PLAYING;
        // the next one logs the stall length and hides the buffering tip.
        if (this.lastPosition != currentPosition) {
            if (this.playState == STATE_BUFFERING_START) {
                this.playState = STATE_PLAYING;
            } else {
                if (this.bufferingStartTime != -1) {
                    DebugLog.debug("loadingTime", "loadingTime----" + (System.currentTimeMillis() - this.bufferingStartTime));
                    PlayVideoLog.getInstance().addBufferingTime(System.currentTimeMillis() - this.bufferingStartTime);
                    this.bufferingStartTime = -1;
                }
                bufferingTips.setVisibility(View.GONE);
            }
        } else {
            // A repeated position shows the buffering tip and starts timing, once per stall.
            if (bufferingTips.getVisibility() == View.GONE) {
                bufferingTips.setVisibility(View.VISIBLE);
                this.playState = STATE_BUFFERING_START;
                if (this.bufferingStartTime == -1) {
                    this.bufferingStartTime = System.currentTimeMillis();
                }
            }
        }

        this.lastPosition = currentPosition;
    }

    /**
     * Step for a drag across AppConfig.HEIGHT pixels, cached until resetPlayInfo. From 9600000
     * upward it is fixed at 2400000. From 240000 it is a quarter of the length (600000 → 150000),
     * from 180000 the whole length, and below that three times the length (60000 → 180000). A
     * length of 0 gives 0, which is not cached, so the step is recomputed on the next call.
     */
    private long computeSeekStep(long reflen) {
        if (this.seekStep > 0) {
            return this.seekStep;
        }

        if (reflen >= 9600000) {
            this.seekStep = 2400000;
        } else if (reflen >= 240000 && reflen < 9600000) {
            this.seekStep = reflen / 4;
        } else if (reflen >= 180000 && reflen < 240000) {
            this.seekStep = reflen;
        } else {
            this.seekStep = 3 * reflen;
        }

        return this.seekStep;
    }

    /**
     * The buffer percent maps onto the 0–1000 scale: 45 becomes 450.
     */
    @Override
    public void setBufferProgress(int percent) {
        this.progressBar.setSecondaryProgress(10 * percent);
    }

    /**
     * Reports the loading bar, not the playback bar.
     */
    @Override
    public int getProgress() {
        return this.loadingSeekBar.getProgress();
    }

    /**
     * Maps player events to panel state. PREPAREING resets per-video info, and PREPARED only
     * records log data and returns without refreshing the notification. BUFFERING enters the
     * buffering state only from playing or buffering, then falls through into the PLAYING code.
     * COMPLETED and ERROR clear the stored position. While casting, the local state changes for
     * PREPAREING, COMPLETED and ERROR are skipped.
     */
    @Override
    public void onPlayStateChanged(PlayState state) {

        switch (state) {
            case PREPAREING:
                this.resetPlayInfo();
                if (!this.isCasting()) {
                    this.setPlayState(STATE_PREPARING);
                }
                break;
            case PREPARED:
                this.prepared = true;

                PlayVideoLog.getInstance().setPlayState(1);
                PlayVideoLog.getInstance().recordLoadTime();
                return;
            case BUFFERING:
                if ((this.playState == STATE_PLAYING) || (this.playState == STATE_BUFFERING_START)) {
                    this.setPlayState(STATE_BUFFERING_START);
                }
            case PLAYING:
                if (state == PlayState.PLAYING) {
                    this.setPlayState(STATE_PLAYING);
                }
                // If an ad is on screen, playback that has just started is paused again.
                this.pauseIfAdShowing();
                this.seekPending = false;
                this.playPauseButton.setStatusImage("mv_pause_v2", this.activity);
                break;
            case PAUSED:
            case STOPPED: {
                // Only while casting does pause or stop switch the icon here; for local playback,
                // updatePlayPauseIcon sets it.
                if (this.isCasting()) {
                    this.playPauseButton.setStatusImage("mv_play_v2", this.activity);
                }
                break;
            }

            case COMPLETED:
                PlayVideoLog.getInstance().setPlayState(2);
                CommonBean bean = this.curBean;
                if (bean != null) {
                    PlayPositionStore.savePosition(bean, 0);
                }

                if (!this.isCasting()) {
                    this.setPlayState(STATE_COMPLETED);
                }

                break;
            case ERROR: {
                PlayVideoLog.getInstance().setPlayState(0);
                CommonBean commonBean = this.curBean;
                if (commonBean != null) {
                    PlayPositionStore.savePosition(commonBean, 0);
                }

                if (!this.isCasting()) {
                    this.setPlayState(STATE_ERROR);
                }

                break;
            }
        }//播放状态

        this.updateNotification();
    }

    /**
     * Clears seekPending so that position reports are processed again.
     */
    @Override
    public void onVideoReset() {
        this.seekPending = false;
    }

    /**
     * Ignores empty lists. The adapter is created when missing, but the list is stored and shown
     * only when the playback controller already holds a playlist.
     */
    @Override
    public void onPlaylistLoaded(CommonBeanList list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        if (this.playlistAdapter == null) {
            this.playlistAdapter = new GalleryAdapter();
            this.playlistView.setAdapter(this.playlistAdapter);
        }

        if (PlaybackManager.getVideoController().getPlaylist() != null) {
            PlaybackManager.getVideoController().setPlaylist(list);
            this.playlistAdapter.setItems(list);
            this.playlistView.setHasMore(list.HasMore());
            this.playlistAdapter.setSelectedPosition(this.playlistView, VideoPlaybackController.getInstance().getCurIndex());
        }
    }

    @Override
    public void updateDownloadButton() {
        // With no current bean the button is hidden; items that are already downloading show as
        // added and disabled.
        if (this.curBean == null) {
            this.downloadButton.setVisibility(View.GONE);
            return;
        }
        boolean enableDownloader = "true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("enable_youku_download"));
        // Download is offered for Melnodex items. Youku items qualify only when the server flag is
        // "true" or the bean has a direct URL.
        if ((this.curBean.mResSrc == SourceType.Melnodex)
                || ((this.curBean.mResSrc == SourceType.Youku) && (enableDownloader || (!StringUtils2.isBlank(curBean.mDUrl))))) {
            this.downloadButton.setVisibility(View.VISIBLE);
            if (DownloadManager2.getInstance().isDownloading(this.curBean.mRid)) {
                this.downloadButton.setText("已添加");
                this.downloadButton.setEnabled(false);
            } else {
                this.downloadButton.setText("下载");
                this.downloadButton.setEnabled(true);
            }
        } else {
            this.downloadButton.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the notification, then freezes the banner timer and the video ad while playback
     * pauses.
     */
    @Override
    public void pauseAds() {
        this.updateNotification();
        if (this.bannerAdView != null) {
            this.bannerAdView.stopTimer();
        }
        if (this.videoAdView != null) {
            this.videoAdView.pauseAd();
        }
    }

    @Override
    public void updatePlayPauseIcon() {
        if (this.player == null) {
            return;
        }
        if (this.player.isPlaying()) {
            this.playPauseButton.setStatusImage("mv_pause_v2", this.activity);
        } else {
            this.playPauseButton.setStatusImage("mv_play_v2", this.activity);
        }
        this.updateNotification();
    }

    /**
     * Returns the panel to playing: closes the share panel, clears pausedForShare and syncs the
     * icon. It resumes the banner only when not casting, and resumes the video ad in either case.
     */
    @Override
    public void onPlaybackResumed() {
        if (this.player != null && this.player.isPlaying()) {
            this.setPlayState(STATE_PLAYING);
        }
        if (this.shareLayout.getVisibility() == View.VISIBLE) {
            this.shareLayout.setVisibility(View.GONE);
        }
        if (this.player != null && this.player.isPlaying()) {
            this.playPauseButton.setStatusImage("mv_pause_v2", this.activity);
        } else {
            this.playPauseButton.setStatusImage("mv_play_v2", this.activity);
        }
        this.pausedForShare = false;
        this.updateNotification();
        if (this.bannerAdView != null && !this.isCasting()) {
            this.bannerAdView.resumeRefresh();
        }
        if (this.videoAdView != null) {
            this.videoAdView.resumeAd();
        }
    }

    /**
     * An ad counts as playing when the ad view is visible, a countdown is showing, the view
     * reports an ad, or the SDK's reward or full-screen ad activity is in front.
     */
    @Override
    public boolean isAdPlaying() {
        return this.videoAdView.getVisibility() == View.VISIBLE || this.adCountdownShowing || this.videoAdView.isAdShowing()
                || App.getAppInstance().getCurrentActivity() instanceof TTRewardVideoActivity
                || App.getAppInstance().getCurrentActivity() instanceof TTFullScreenVideoActivity;
    }

    public void share(SHARE_MEDIA media) {
        UmengShare.getInstance().shareVideo(this.activity, this.curBean, media);
    }

    /**
     * Runs an integer animation between the two ends, hands the larger end to
     * WidthAnimatorListener, and attaches the given adapter for start and end callbacks.
     */
    private void animateSize(int start, int end, int duration, AnimatorListenerAdapter listener) {
        ValueAnimator anim = ValueAnimator.ofInt(start, end);
        anim.setDuration(duration);
        int maxWidth = Math.max(start, end);
        anim.addUpdateListener(new WidthAnimatorListener(VideoPlayController.this, maxWidth));
        anim.addListener(listener);
        anim.start();
    }

    @Override
    public void setTitle(String title) {
        this.titleText.setText(title);
    }

    /**
     * Sets the cached value directly, so getDuration does not query the player while the value
     * stays positive.
     */
    @Override
    public void setDuration(int duration) {
        this.durationText.setText(FormatUtils.formatDuration(duration));
        this.duration = duration;
    }

    /**
     * Needs a player even while casting. The position comes from getCurrentProgress, so during a
     * cast the cast position is saved.
     */
    @Override
    public void saveProgress() {
        if (this.player == null) {
            return;
        }

        int curTime = getCurrentProgress();

        PlayVideoLog.getInstance().setEndPlayTime(curTime);

        CommonBean bean = this.curBean;
        if (bean != null) {
            PlayPositionStore.savePosition(bean, curTime);
        }

    }

    /**
     * A non-null callback replaces the stored one. Without the unlock dialog, the method only
     * invokes the stored callback at once when casting. Otherwise it closes open ad activities,
     * sizes the ad view for the current mode and shows the ad at adPosition.
     */
    @Override
    public void playAdThenContinue(boolean showUnlockDialog, BiCallback<Object> callback, int adPosition) {
        if (callback != null) {
            this.adCallback = callback;
        }
        if (!showUnlockDialog) {
            if (this.isCasting() && this.adCallback != null) {
                this.adCallback.invoke(null, null);
            }
            return;
        }
        this.closeAdActivities();
        if (this.isPortrait()) {
            this.videoAdView.expand();
        } else if (this.isLandscape()) {
            this.videoAdView.collapse();
        }
        this.showVideoAd(adPosition);
    }

    /**
     * Reapplies the layout for the current mode once calculateLayoutSize has run, and does nothing
     * while animating.
     */
    public void updateLayoutForMode() {
        if (this.centerMarginLeft == 0) {
            return;
        }
        if (this.mode == MODE_PORTRAIT) {
            this.updateVideoLayout(0.0);
        } else if (this.mode == MODE_LANDSCAPE) {
            this.updateVideoLayout(1.0);
        }
    }

    private void showVideoAd(int adPosition) {
        this.videoAdView.showAd(this.activity, this.curBean, adPosition, new AdPanelListener(this));
    }

    /**
     * Runs when a DLNA device is picked. Items that cannot be cast only get a toast. Portrait
     * forces landscape first, and landscape hides the lock and praise icons. Local playback stops
     * unless a cast is already running, then casting starts from the current position.
     */
    @Override
    public void onSelected(DlnaDevice device) {
        if (this.playController == null || !this.playController.supportsCast()) {
            CustomToast.showShort(R.string.this_video_not_support_cast_screen);
            return;
        }

        if (this.isLandscape()) {
            this.lockView.setVisibility(View.GONE);
            this.praiseView.setVisibility(View.GONE);
        } else {
            this.forceLandscape();
        }
        if (!this.isCasting()) {
            if (this.player != null) {
                this.player.stop();
            }
        }
        this.showCastController(false, this.getCurrentProgress());
    }

    /**
     * Sets casting first, so progress and seeks go to the cast controller. The stub is inflated
     * only once, because a ViewStub cannot be inflated twice, and the controller is reused
     * afterwards. The local player pauses and progress ticks stop.
     */
    @Override
    public void showCastController(boolean forceStart, int startPos) {
        this.casting = true;
        if (this.castController == null) {
            View v = castControllerStub.inflate();
            this.castController = new DlnaCastController(this.activity, this, v);
        }
        this.castController.startCast(forceStart, startPos);
        if (this.player != null) {
            player.pause();
        }
        this.stopProgressTimer(); // 停止更新Progress
    }

    /**
     * Clears casting, resumes the local player, stops the cast and resets the DLNA state. With
     * switchPlay, the current playlist index is played again.
     */
    @Override
    public void hideCastController(boolean switchPlay) {
        this.casting = false;
        if (this.player != null) {
            this.player.resume();
        }
        if (this.castController != null) {
            this.castController.stopCast();
        }
        DLNAManager.getInstance().resetCast();

        if (this.playController != null && switchPlay) {
            this.playController.playAt(PlaybackManager.getVideoController().getCurIndex());
        }
    }

    /**
     * Moves the bar and the time label when the duration is known, on the 0–1000 scale: 45000 of
     * 180000 gives 250. With updatePlayerSeek it also seeks the cast controller or the player.
     */
    private void updateProgress(long progress, boolean updatePlayerSeek) {
        int duration = getDuration();
        if (duration > 0) {
            this.progressBar.setProgress((int) (progress * 1000f / duration));
            String time = FormatUtils.formatDuration((int) progress);
            this.timeText.setText(time);
        }
        if (updatePlayerSeek) {
            if (this.isCasting()) {
                if (castController != null) {
                    this.castController.seekTo((int) progress);
                }
            } else {
                if (this.player != null) {
                    this.player.seekTo((int) progress);
                }
            }
        }

    }

    @Override
    public void onIdle() {
    }

    /**
     * True only when the last play/pause tap paused the video and the player is still paused.
     */
    @Override
    public boolean isPausedByUser() {
        return this.pausedByUser && this.player != null && !this.player.isPlaying();
    }

}
