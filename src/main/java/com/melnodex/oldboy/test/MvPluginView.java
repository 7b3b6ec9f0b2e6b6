/*
 * Builds and drives the overlay of a video player screen: it inflates the plugin layout, turns
 * player callbacks such as onPlayStateChanged, onProgressUpdate and setBufferProgress into
 * loading, buffering, end-page and error views, and sends taps and swipes back to the
 * PlayController and VideoPlayer. mPlayState and mScreenMode are the two values most methods
 * branch on. setPlayState keeps the layouts in step with the first. toggleScreenMode and
 * animateLayout move the video between its original margins (ratio 0) and the box measured by
 * computeVideoLayout (ratio 1). Casting to a DLNA device moves progress, duration and seeking from
 * the local player to a DlnaCastController, with mCasting deciding which one each read uses; ads
 * are layered in through VideoAdView, a countdown handler and InsertAdPolicy.
 */
package com.melnodex.oldboy.test;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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
import com.melnodex.oldboy.device.dlna.DLNAManager;
import com.melnodex.oldboy.device.dlna.DlnaDevice;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.media.playback.VideoPlaybackController;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.thirdparty.umeng.UmengShare;
import com.melnodex.oldboy.ui.adapter.GalleryAdapter;
import com.melnodex.oldboy.ui.controller.DlnaCastController;
import com.melnodex.oldboy.ui.utils.DensityUtils;
import com.melnodex.oldboy.ui.utils.FormatUtils;
import com.melnodex.oldboy.ui.utils.MediaNotificationController;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.netspeed.NetSpeedListener;
import com.melnodex.oldboy.utils.netspeed.NetSpeedTimer;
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
 * Implements the VideoPanel callbacks used by the player, and also acts as the click, touch and
 * DLNA device-selection listener, registering itself on its own views and on DLNAManager.
 */
public class MvPluginView implements VideoPanel, View.OnClickListener, View.OnTouchListener, DLNAManager.OnDeviceSelectListener {
    /**
     * Message posted to mHandler one second after showAdCountDown sets the countdown text to its
     * first value.
     */
    private static final int MSG_AD_COUNTDOWN = 1001;

    private static final String TAG = "DuoMvPluginTest";

    /**
     * Codes stored in mPlayState; setPlayState turns each one into the visibility of the loading
     * layout, the end page and the buffering tip.
     */
    private static final int STATE_NONE = 0;

    private static final int STATE_LOADING = 1;

    private static final int STATE_PLAYING = 2;

    private static final int STATE_ERROR = 4;

    private static final int STATE_COMPLETED = 5;

    private static final int STATE_BUFFERING = 6;

    private static final int STATE_AD = 7;

    // 视频的展开/收起状态
    private static final int SHOW_NONE = 0;
    /**
     * Overlays shown and the video shrunk into the measured box (animateLayout ratio 1);
     * isFullscreen is true only in this mode.
     */
    private static final int SHOW_PARTIAL = 1;
    /**
     * Set by toggleScreenMode before an animated resize starts; toggleScreenMode ignores calls
     * while it holds, and onScreenModeChanged applies no layout for it.
     */
    private static final int SHOW_FULL = 2;

    /**
     * Horizontal finger travel, in pixels, that a touch on main_layout must exceed before it turns
     * into a seek; smaller moves change nothing in onTouch.
     */
    private static final int SWIPE_THRESHOLD_PX = 80;

    /**
     * computeSeekStep gives videos at least this long (9,600,000 ms) a fixed 40-minute span per
     * swipe.
     */
    private static final long LONG_VIDEO_MS = 1000 * 60 * 160; // 160分钟

    /**
     * Static, so every instance shares it; loadTipTexts clears and refills it on each initViews,
     * and randomTip picks from it.
     */
    private static List<String> TIP_TEXTS = new ArrayList<String>();

    private RelativeLayout mTitleLayout;

    private ValueAnimator mLoadingAnimator;

    PullAndLoadListView mPlaylistView;

    GalleryAdapter mPlaylistAdapter;

    private boolean mScreenLocked; // 屏幕是否锁定

    private ImageView mLockButton;

    BiCallback<Object> mCastCallback;

    private VideoAdView mVideoAdView;

    BannerAdView mBannerAdView;

    private boolean mResumeAfterShare;

    TextView mPlayNextTip;

    private TextView mEndTipText;

    // 进度文字
    private TextView mProgressDialogText;

    private RelativeLayout mMainLayout;

    CommonBean mCurBean;

    boolean mCasting;

    private TextView mCastScreenTv;

    private ViewStub mCastControllerStub;

    DlnaCastController mCastController;

    TextView mSmallAdCountDown;

    TextView mFullAdCountDown;

    TextView mNetSpeedText;

    VideoPlayer mVideoPlayer; // 播放器

    // 视频文件缓存百分比
    private TextView mCacheProgressText;

    private NetSpeedTimer mNetSpeedTimer;

    // 视频文件播放百分比
    private TextView mPlayProgressText;

    /**
     * X position of the ACTION_DOWN that began the current touch; move events measure their offset
     * from it.
     */
    private float mTouchStartX;

    /**
     * Seek position previewed while swiping, clamped to 0..duration, and applied on ACTION_UP.
     */
    private long mSeekTargetMs;

    /**
     * Playback position at ACTION_DOWN; the swipe offset is added to this and not to the live
     * position.
     */
    private long mStartProgressMs;

    /**
     * Cached by computeSeekStep, where zero means not yet computed; resetPlaybackUi and the
     * PREPARED state clear it so the next video gets its own span.
     */
    private long mSeekStepMs;

    private RelativeLayout mInfoLayout;

    private RelativeLayout mRootView = null;

    /**
     * Last value passed to setPlayState, but onProgressUpdate also switches it between PLAYING and
     * BUFFERING directly, without touching the layouts.
     */
    int mPlayState = STATE_NONE;

    private View mLoadingLayout = null;

    private View mEndPageLayout = null;

    private View mShareLayout = null;

    private View mEndPageView = null;

    // 缓冲提示
    TextView mBufferingTips = null;

    private TextView mTitleText = null;

    private DuoImageView mPlayPauseButton = null;

    private SeekBar mProgressBar = null;

    SeekBar mLoadingSeekBar = null;

    private TextView mDurationText = null;

    // 当前播放时间
    TextView mTimeText = null;

    private TextView mLoadingTitleText = null;

    private Button mRetryButton = null;

    private View mEndCompleteLayout = null;

    private TextView mDownloadText = null;

    private RelativeLayout mControlLayout = null;

    /**
     * SHOW_NONE, SHOW_PARTIAL or SHOW_FULL. It changes only through toggleScreenMode in the code
     * shown here.
     */
    int mScreenMode = SHOW_NONE;

    /**
     * Zero means unknown; getDuration refills it on the next call.
     */
    private int mDurationMs = 0; // 缓存的当前视频时长

    boolean mSkipProgress = false;
    int mLoadingCount = 0; // the time shown while the bar is moved by hand
    private boolean mPausedByUser = false; // the last play/pause tap paused the video

    private int mCurRid = 0;// 当前播放视频rid

    /**
     * Set when the player reports PREPARED and cleared by resetPlaybackUi.
     */
    private boolean mPrepared = false;

    /**
     * Time at which a stall began, or -1 while no stall is being timed; onProgressUpdate adds the
     * elapsed time to the play log once playback moves again.
     */
    private long mLoadStartTime = -1;

    /**
     * Last position that passed the 900-unit change filter in onProgressUpdate. It starts at -1,
     * so the first update that counts is at position 900 or more.
     */
    private int mLastPlayPos = -1;

    /**
     * Position seen on the previous progress update; two equal positions in a row are treated as a
     * stall.
     */
    private int mLastBufferPos = -1;

    /**
     * Set by showAdCountDown and cleared by closeAdActivities; it is one of the inputs to
     * isAdPlaying.
     */
    private boolean mAdShowing = false;

    /**
     * Receives MSG_AD_COUNTDOWN and is also handed to NetSpeedTimer; onDestroy removes all its
     * pending messages.
     */
    Handler mHandler = new AdCountDownHandler(this);

    int mMaxRetry = 3;

    /**
     * True while a finger is on main_layout; onProgressUpdate ignores positions meanwhile.
     */
    private boolean mTouching = false;

    /**
     * Becomes true once a swipe passes SWIPE_THRESHOLD_PX and stays true until the next
     * ACTION_DOWN. onClick for main_layout returns early while it is set, so a swipe does not also
     * toggle the screen mode.
     */
    private boolean mSeeking = false;

    int mCountDownSeconds = 0;

    TickTimer mNextTimer = null;

    /**
     * Left margin of the video at ratio 1 from computeVideoLayout. Zero doubles as "layout not
     * measured yet" in toggleScreenMode and onScreenModeChanged.
     */
    private int mSizeOffsetX = 0;

    private int mVideoX = 0;

    /**
     * Right and bottom margins at ratio 1. They are chosen so that left margin + scaled size +
     * this value equals the full screen extent.
     */
    private int mVideoWidthDiff = 0;

    private int mVideoY = 0;

    private int mVideoHeightDiff = 0;

    /**
     * Ratio by which computeVideoLayout shrinks the full-screen video to fit the measured box;
     * animateLayout blends the original margins with it.
     */
    private double mScale = 1.0; // 视频缩放比例

    boolean mLandscape = false;

    int mLoadingTick = 0;

    /**
     * onDestroy removes all its pending callbacks and messages.
     */
    Handler mTipHandler = new ProgressHandler(this);

    /**
     * Periodic timer created by startProgressTimer with a PlayTimeListener; seeking, sharing,
     * casting and onDestroy stop it through stopAdTimer.
     */
    private TickTimer mAdTimer = null;

    int mTickCount = 0;

    /**
     * While true, onProgressUpdate ignores incoming positions.
     */
    boolean mDlnaPaused = false;

    /**
     * Listener on mProgressBar for drags of the bar itself; swipe seeking on main_layout goes
     * through onTouch instead.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new PlayerSeekBarListener(this);

    Activity mActivity;

    PlayController mPlayerController;

    /**
     * Views are built only when both the activity and the controller are non-null; otherwise
     * getView returns null and every view field stays null.
     */
    public MvPluginView(Activity activity, PlayController controller) {
        mActivity = activity;
        this.mPlayerController = controller;
        if (mActivity != null && mPlayerController != null) {
            initViews();
        }
    }

    /**
     * Does nothing when the timer was never created or is already stopped, so callers need no
     * check of their own.
     */
    final void stopAdTimer() {
        if (mAdTimer != null && mAdTimer.isRunning()) {
            mAdTimer.stop();
        }
    }

    /**
     * Collapses only from SHOW_PARTIAL; SHOW_NONE and the in-animation SHOW_FULL are left as they
     * are.
     */
    final void collapseIfExpanded() {
        if (mScreenMode == SHOW_PARTIAL) {
            toggleScreenMode();
        }
    }

    private void expandIfCollapsed() {
        if (mScreenMode == SHOW_NONE) {
            toggleScreenMode();
        }
    }

    /**
     * Flips between SHOW_NONE and SHOW_PARTIAL. Calls are dropped while SHOW_FULL holds or no
     * video view exists yet, and the layout is measured first when mVideoX is still 0.
     */
    private void toggleScreenMode() {
        if (mScreenMode == SHOW_FULL) {
            return;
        }
        if (mVideoPlayer == null) {
            return;
        }
        if (mVideoPlayer.getVideoView() == null) {
            return;
        }
        if (mVideoX == 0) {
            computeVideoLayout();
        }
        // Animated path: runs 100→1 to collapse or 1→100 to expand over 400 ms and parks the mode
        // at SHOW_FULL. Leaving SHOW_FULL is up to the listeners passed in, since this method
        // returns early for that mode.
        if (mVideoPlayer.canAnimateResize() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mScreenMode == SHOW_PARTIAL) {
                setOverlaysVisible(false);
                animateInt(100, 1, 400, new CollapseEndListener(this));
            } else {
                animateInt(1, 100, 400, new AnimatorEndListener(this));
            }
            mScreenMode = SHOW_FULL;
        } else {
            if (mScreenMode == SHOW_PARTIAL) {// 收起
                setOverlaysVisible(false);
                animateLayout(0.0);
                mScreenMode = SHOW_NONE;
            } else {// 展开
                setOverlaysVisible(true);
                animateLayout(1.0);
                mScreenMode = SHOW_PARTIAL;
                startProgressTimer();
            }
        }
    }

    /**
     * The adapter is created and filled from the controller's playlist only once. After that, each
     * call only updates the title and moves the selection to the current index.
     */
    private void bindPlaylist() {
        if (mCurBean == null) {
            return;
        }
        mTitleText.setText(mCurBean.mName);
        if (mPlaylistView.getAdapter() == null) {
            mPlaylistAdapter = new GalleryAdapter();
            mPlaylistView.setAdapter(mPlaylistAdapter);
            CurPlaylist playlist = VideoPlaybackController.getInstance().getPlaylist();
            mPlaylistAdapter.addItems(playlist);
        }
        mPlaylistAdapter.setSelectedPosition(mPlaylistView, VideoPlaybackController.getInstance().getCurIndex());
        mPlaylistView.setSelection(VideoPlaybackController.getInstance().getCurIndex());
    }

    /**
     * 与播放有关的界面刷新
     */
    private void resetPlaybackUi() {
        // Runs on PREPAREING. It clears the cached duration and seek step so getDuration and
        // computeSeekStep read the new video's values, and it zeroes both bars and time texts.
        mCurBean = PlaybackManager.getVideoController().getPlayingBean();
        mCurRid = mCurBean != null ? mCurBean.mRid : 0;
        bindPlaylist();
        mPrepared = false;
        mDurationMs = 0;
        mSeekStepMs = 0;
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        mTimeText.setText(FormatUtils.formatDuration(0));
        mDurationText.setText(FormatUtils.formatDuration(0));
    }

    /**
     * Seeks to the stored position for the current bean when it is positive and shows it on the
     * 0..1000 bar, e.g. 30,000 of 120,000 → 250.
     */
    private void restoreSavedPosition() {
        if (mCurBean == null) {
            return;
        }
        int savedPos = PlayPositionStore.getPosition(mCurBean);
        if (savedPos > 0) {
            if (mVideoPlayer != null) {
                mVideoPlayer.seekTo(savedPos);
            }
            int dur = getDuration();
            if (dur > 0) {
                mProgressBar.setProgress((int) (savedPos * 1000.0F / dur));
            }
        }
    }

    private void stopLoadingAnimation() {
        setLoadingAnimation(false);
    }

    /**
     * Inline mode (SHOW_NONE) uses the full-size countdown and expands the ad view; otherwise the
     * small countdown shows and the ad view collapses. mAdShowing makes isAdPlaying true from here
     * on.
     */
    private void showAdCountDown() {
        mAdShowing = true;
        if (isInline()) {
            mSmallAdCountDown.setVisibility(View.GONE);
            mFullAdCountDown.setVisibility(View.VISIBLE);
            mVideoAdView.expand();
        } else {
            mSmallAdCountDown.setVisibility(View.VISIBLE);
            mFullAdCountDown.setVisibility(View.GONE);
            mVideoAdView.collapse();
        }
        // The countdown text starts from "3"; later values come from whatever mHandler does with
        // MSG_AD_COUNTDOWN one second later.
        Spanned text = Html.fromHtml(mActivity.getResources().getString(R.string.ad_count_down, "3"));
        mFullAdCountDown.setText(text);
        mSmallAdCountDown.setText(text);
        mHandler.sendEmptyMessageDelayed(MSG_AD_COUNTDOWN, 1000);
    }

    /**
     * Starts DLNA discovery with this object as the selection listener, so onSelected runs once
     * the user picks a device; unsupported videos only get a toast.
     */
    private void startCastScreen() {
        if (mPlayerController != null && mPlayerController.supportsCast()) {
            DLNAManager.getInstance().start(mActivity);
            DLNAManager.getInstance().setDeviceSelectListener(this);
            stopAdTimer();
        } else {
            CustomToast.showShort(R.string.this_video_not_support_cast_screen);
        }
    }

    /**
     * Clears the lock so the end page can be tapped, hides the retry and next-video controls, and
     * shows the end page only when a current bean exists.
     */
    private void showEndPageComplete() {
        mScreenLocked = false;
        mLockButton.setVisibility(View.GONE);
        mRetryButton.setVisibility(View.GONE);
        mEndCompleteLayout.setVisibility(View.VISIBLE);
        mPlayNextTip.setVisibility(View.GONE);
        mEndTipText.setVisibility(View.GONE);
        mProgressDialogText.setVisibility(View.GONE);

        mEndTipText.setText(randomTip());

        int vis = mCurBean == null ? View.GONE : View.VISIBLE;
        mEndPageView.setVisibility(vis);
    }

    /**
     * Unlocks the screen and swaps the complete layout for the retry button plus a fixed failure
     * message.
     */
    private void showErrorEndPage() {
        mScreenLocked = false;

        mLockButton.setVisibility(View.GONE);
        mRetryButton.setVisibility(View.VISIBLE);
        mEndCompleteLayout.setVisibility(View.GONE);
        mEndTipText.setVisibility(View.VISIBLE);
        mEndTipText.setText("视频播放失败");
    }

    /**
     * The timer is created once and reused; stopAdTimer stops it without discarding it.
     */
    final void startProgressTimer() {
        if (mAdTimer == null) {
            mAdTimer = new TickTimer(new PlayTimeListener(this));
        }
        // A running timer is left alone, so repeated expands do not replay it.
        if (!mAdTimer.isRunning()) {
            mAdTimer.start(250, 25);
        }
    }

    /**
     * Runs on BUFFERING and PLAYING. It returns true whenever an ad is showing and pauses content
     * playback only if it is actually playing, because togglePlay would otherwise start it.
     */
    private boolean pauseForAd() {
        if (isAdPlaying()) {
            if (mPlayerController != null && mPlayerController.isPlaying()) {
                mPlayerController.togglePlay();
            }
            return true;
        }
        return false;
    }

    /**
     * Fits a (HEIGHT + navigation bar) × WIDTH screen into the layout_for_cal_size box. Example:
     * box 600×300, extents 2000 and 1080 give scale min(0.3, 0.278) = 0.278, so overflowX = (600 −
     * 556)/2 = 22 and overflowY = 0 with zero margins; mControlLayout gets these as symmetric
     * margins.
     */
    private void computeVideoLayout() {
        View innerLayout = mRootView.findViewById(R.id.layout_for_cal_size);
        int[] loc = new int[2];
        innerLayout.getLocationInWindow(loc);
        int w = innerLayout.getWidth();
        int h = innerLayout.getHeight();
        int y = AppConfig.HEIGHT + DensityUtils.getNavigationBarHeight(App.getInstance());
        int screenWidth = AppConfig.WIDTH;
        mScale = Math.min(w * 1.0 / y, h * 1.0 / screenWidth);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mControlLayout.getLayoutParams();
        int top = params.topMargin;
        int left = params.leftMargin;
        int overflowX = (int) (((double) (params.leftMargin + params.rightMargin + w) - mScale * (double) (y)) / 2);
        int overflowY = (int) (((double) (params.topMargin + params.bottomMargin + h) - mScale * (double) (screenWidth)) / 2);
        params.setMargins(overflowX, overflowY, overflowX, overflowY);
        mControlLayout.setLayoutParams(params);

        // Window position of the box shifted by the new margin minus the old one. The centering
        // term is zero here because currentWidth and screenWidth read the same AppConfig.WIDTH.
        mVideoX = loc[0] + (overflowX - left);
        int currentWidth = AppConfig.WIDTH;
        mVideoY = loc[1] + overflowY - top - (currentWidth - screenWidth) / 2;

        // Whatever the video's left margin and scaled width leave over becomes the right (or
        // bottom) margin, so the three add up to the full extent at ratio 1.
        mVideoWidthDiff = (int) ((double) (y) * (1 - mScale)) - mVideoX;
        mVideoHeightDiff = (int) ((double) (screenWidth) * (1 - mScale)) - mVideoY;
        mSizeOffsetX = (currentWidth - screenWidth) / 2;
    }

    private void hideProgressText() {
        mProgressDialogText.setVisibility(View.GONE);
    }

    /**
     * Always restarts from 10 seconds with a one-second tick, reusing the timer made on the first
     * call; CountdownTickListener handles each tick.
     */
    private void startNextCountdown() {
        mCountDownSeconds = 10;
        mPlayNextTip.setVisibility(View.VISIBLE);
        mPlayNextTip.setText(mCountDownSeconds + "秒后自动播放下一首");
        if (mNextTimer == null) {
            mNextTimer = new TickTimer(new CountdownTickListener(this));
        }
        mNextTimer.start(1000);
    }

    /**
     * Cached once positive. While casting it reads the bean's stored duration, otherwise the
     * player's. Every recomputation also rewrites the duration text, so a 0 result keeps being
     * re-queried on later calls.
     */
    final int getDuration() {
        if (mDurationMs <= 0) {
            if (isCasting()) {
                if (mCurBean != null) {
                    mDurationMs = mCurBean.mDuration;
                }
            } else {
                if (mVideoPlayer != null) {
                    mDurationMs = mVideoPlayer.getDuration();
                }
            }
            mDurationText.setText(FormatUtils.formatDuration(mDurationMs));
        }
        return mDurationMs;
    }

    /**
     * While casting the cast controller's position is used, otherwise the local player's. It
     * returns 0 when the relevant object is missing.
     */
    private int getCurrentProgress() {
        if (isCasting()) {
            if (mCastController != null) {
                return mCastController.getProgress();
            }
        } else {
            if (mVideoPlayer != null) {
                return mVideoPlayer.getPlayProgress();
            }
        }
        return 0;
    }

    /**
     * Seeds a new Random with the clock on each call and returns a random entry from TIP_TEXTS.
     */
    private String randomTip() {
        int len = TIP_TEXTS.size();
        Random rand = new Random(System.currentTimeMillis());
        int tipIdx = rand.nextInt(len);
        if (tipIdx >= 0 && tipIdx < len) {
            return TIP_TEXTS.get(tipIdx);
        }
        return TIP_TEXTS.get(0);
    }

    /**
     * Inflates view_video_plugin, looks up and wires every view, starts the network-speed timer,
     * sets up the playlist, and ends in STATE_LOADING so the loading layout shows before the first
     * callback.
     */
    private void initViews() {
        mRootView = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.view_video_plugin, null);
        mRootView.setOnClickListener(this);
        ViewHolder holder = new ViewHolder(mRootView);

        mMainLayout = (RelativeLayout) holder.findView(R.id.main_layout);
        mControlLayout = (RelativeLayout) holder.findView(R.id.mv_control_layout);
        mInfoLayout = (RelativeLayout) holder.findView(R.id.mv_info_layout);
        mBufferingTips = (TextView) holder.findView(R.id.tv_bufferring_tips);
        mProgressDialogText = (TextView) holder.findView(R.id.tv_progress_dialog);
        mMainLayout.setOnTouchListener(this);

        mLoadingTitleText = (TextView) holder.findView(R.id.tv_loading_title);
        mLoadingLayout = holder.findView(R.id.layout_loading);
        mLoadingSeekBar = (SeekBar) holder.findView(R.id.loading_info_seekbar);

        mEndPageLayout = holder.findView(R.id.layout_endpage);
        mEndCompleteLayout = holder.findView(R.id.layout_end_complete);
        mRetryButton = (Button) holder.findView(R.id.btn_retryplay);
        mEndTipText = (TextView) holder.findView(R.id.end_tip);
        mPlayNextTip = (TextView) holder.findView(R.id.play_next_tip);
        mRetryButton.setOnClickListener(this);
        holder.findView(R.id.btn_end_replay).setOnClickListener(this);


        mTitleText = (TextView) holder.findView(R.id.tv_title);

        mPlayPauseButton = (DuoImageView) holder.findView(R.id.btn_play_pause);
        mPlayPauseButton.setOnClickListener(this);

        mProgressBar = (SeekBar) holder.findView(R.id.mv_progress);
        mProgressBar.setOnSeekBarChangeListener(mSeekListener);

        mTimeText = (TextView) holder.findView(R.id.tv_time);
        mDurationText = (TextView) holder.findView(R.id.tv_duration);
        View v = holder.findView(R.id.btn_next);
        v.setOnClickListener(this);

        mLockButton = (ImageView) holder.findView(R.id.video_lock_op);
        mLockButton.setOnClickListener(this);

        mTitleLayout = (RelativeLayout) holder.findView(R.id.mv_title_layout);

        v = holder.findView(R.id.btn_back);
        v.setOnClickListener(this);

        mShareLayout = holder.findView(R.id.layout_shares);
        mShareLayout.setOnClickListener(this);

        mEndPageView = holder.findView(R.id.layout_endpage);

        // Hidden in non-standard builds, yet the click listener is still attached.
        if (!AppFlavor.isStandardBuild()) {
            holder.findView(R.id.share_tv).setVisibility(View.GONE);
        }
        holder.findView(R.id.share_tv).setOnClickListener(this);

        loadTipTexts();

        bindShareButtons(holder);

        mDownloadText = (TextView) holder.findView(R.id.tv_download);
        mDownloadText.setOnClickListener(this);
        mDownloadText.setText("安全");
        mVideoAdView = (VideoAdView) holder.findView(R.id.video_ad_view);
        mBannerAdView = (BannerAdView) holder.findView(R.id.video_banner_ad_view);

        mNetSpeedText = (TextView) holder.findView(R.id.tv_net_speed);
        mCacheProgressText = (TextView) holder.findView(R.id.tv_cache_pecent);
        mPlayProgressText = (TextView) holder.findView(R.id.tv_play_pecent);

        mNetSpeedText.setVisibility(View.VISIBLE);
        mCacheProgressText.setVisibility(View.VISIBLE);
        mPlayProgressText.setVisibility(View.VISIBLE);

        // First run after 1 s, then every 2 s; its results go through mHandler, and onDestroy
        // stops it.
        mNetSpeedTimer = new NetSpeedTimer(mActivity, new NetSpeedListener(), mHandler).setDelayTime(1000).setPeriodTime(2000);
        mNetSpeedTimer.start();// 开启计时器
        mCastScreenTv = (TextView) holder.findView(R.id.cast_screen_tv);

        mCastScreenTv.setText("不安全");

        // API 15 or higher shows the view and wires its click; older versions hide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mCastScreenTv = (TextView) holder.findView(R.id.cast_screen_tv);
            mCastScreenTv.setVisibility(View.VISIBLE);
            mCastScreenTv.setOnClickListener(this);
        } else {
            mCastScreenTv.setVisibility(View.GONE);
        }

        // Inflated only on the first showCastController, because a ViewStub can be inflated only
        // once.
        mCastControllerStub = (ViewStub) holder.findView(R.id.view_cast_screen_controller);

        mSmallAdCountDown = (TextView) holder.findView(R.id.tv_small_ad_count_down);
        mFullAdCountDown = (TextView) holder.findView(R.id.tv_full_ad_count_down);

        initPlaylistView(holder);
        setPlayState(STATE_LOADING);
    }

    /**
     * 加载在结束页面随机显示的分享文字
     */
    private void loadTipTexts() {
        // Clears first so a repeated initViews leaves no duplicates, then adds two fixed lines and
        // every non-empty piece of the pipe-separated string.
        TIP_TEXTS.clear();
        TIP_TEXTS.add("这视频太牛了，赶快发给我的朋友们");
        TIP_TEXTS.add("分享给我的朋友们");
        String[] presetTips = "为什么我忍不住想分享|分享是一种神奇的东西，它使快乐增大，它使悲伤减小|快乐与人分享就是两份快乐，痛苦与人分享则是半个痛苦|如果快乐不能与人分享，这不算是真正的快乐了|快分享给伙伴们，把健康快乐带给他们|独乐乐不如众乐乐，好东西要分享|分享给伙伴，传播正能量|分享真善美，为共建和谐社会尽一份力"
                .split("\\|");
        if (presetTips != null && presetTips.length != 0) {
            for (String tip : presetTips) {
                if (!StringUtils2.isEmpty(tip)) {
                    TIP_TEXTS.add(tip);
                }
            }
        }
    }

    /**
     * Inline means the collapsed SHOW_NONE mode; showAdCountDown uses this to pick the large
     * countdown.
     */
    private boolean isInline() {
        return mScreenMode == SHOW_NONE;
    }

    /**
     * Hides and releases the in-view ad, clears mAdShowing, and finishes the current activity when
     * it is one of the ad SDK's reward or full-screen video activities.
     */
    @Override
    public void closeAdActivities() {
        if (mVideoAdView != null) {
            mVideoAdView.setVisibility(View.GONE);
            mVideoAdView.release();
            mAdShowing = false;
            if (App.getAppInstance().getCurrentActivity() instanceof TTRewardVideoActivity || App.getAppInstance().getCurrentActivity() instanceof TTFullScreenVideoActivity) {
                App.getAppInstance().getCurrentActivity().finish();
            }
        }
    }

    @Override
    public boolean isCasting() {
        return mCasting;
    }

    /**
     * Only hides the button when there is no current bean; it never makes it visible again.
     */
    @Override
    public void updateDownloadButton() {
        if (mCurBean == null) {
            mDownloadText.setVisibility(View.GONE);
        }
    }

    /**
     * Re-measures the layout so later expand/collapse animations use the current box position.
     */
    @Override
    public void onIdle() {
        computeVideoLayout();
    }

    /**
     * Stores the current position both in the play log and as the bean's resume point. Nothing is
     * saved when the local player is null, even while casting.
     */
    @Override
    public void saveProgress() {
        if (mVideoPlayer != null) {
            int pro = getCurrentProgress();
            PlayVideoLog.getInstance().setEndPlayTime(pro);
            if (mCurBean != null) {
                PlayPositionStore.savePosition(mCurBean, pro);
            }
        }
    }

    /**
     * Updates the media notification and stops the banner ad's timer.
     */
    @Override
    public void pauseAds() {
        refreshUi();
        if (mBannerAdView != null) {
            mBannerAdView.stopTimer();
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, then updates the
     * notification.
     */
    @Override
    public void updatePlayPauseIcon() {
        if (mVideoPlayer == null) {
            return;
        }

        if (mVideoPlayer.isPlaying()) {
            mPlayPauseButton.setStatusImage("mv_pause_v2", mActivity);
        } else {
            mPlayPauseButton.setStatusImage("mv_play_v2", mActivity);
        }
        refreshUi();
    }

    /**
     * Moves to STATE_PLAYING only when the player really plays, hides the share layout, syncs the
     * icon, and forgets any pending resume after sharing. The banner resumes refreshing only when
     * not casting.
     */
    @Override
    public void onPlaybackResumed() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            setPlayState(STATE_PLAYING);
        }
        if (mShareLayout.getVisibility() == View.VISIBLE) {
            mShareLayout.setVisibility(View.GONE);
        }
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mPlayPauseButton.setStatusImage("mv_pause_v2", mActivity);
        } else {
            mPlayPauseButton.setStatusImage("mv_play_v2", mActivity);
        }
        mResumeAfterShare = false;
        refreshUi();
        if (mBannerAdView != null && !isCasting()) {
            mBannerAdView.resumeRefresh();
        }
    }

    @Override
    public boolean isAdPlaying() {
        // True if any single source reports an ad: the ad view is visible, the countdown flag is
        // set, the ad view reports an ad, or an SDK reward or full-screen video activity is in
        // front.
        return (mVideoAdView.getVisibility() == View.VISIBLE || mAdShowing || mVideoAdView.isAdShowing()
                || App.getAppInstance().getCurrentActivity() instanceof TTRewardVideoActivity || App.getAppInstance().getCurrentActivity() instanceof TTFullScreenVideoActivity);
    }

    /**
     * Re-applies margins for the current mode; it does nothing before the first measurement and
     * nothing while SHOW_FULL holds.
     */
    public void onScreenModeChanged() {
        if (mVideoX == 0) {
            return;
        }
        if (mScreenMode == SHOW_NONE) {
            animateLayout(0.0);
        } else if (mScreenMode == SHOW_PARTIAL) {
            animateLayout(1.0);
        }
    }

    @Override
    public VideoPlayer getPlayer() {
        return mVideoPlayer;
    }

    /**
     * The text goes to both the centered progress label and the time text, so the swipe preview is
     * visible in both places.
     */
    private void showProgressText(String text) {
        mProgressDialogText.setVisibility(View.VISIBLE);
        mProgressDialogText.setText(text);
        mTimeText.setText(text);
    }

    @SuppressLint("NewApi")
    private void setLoadingAnimation(boolean visible) {
        if (visible) {
            if (mLoadingAnimator == null) {
                mLoadingAnimator = ValueAnimator.ofInt(10, 90);
                mLoadingAnimator.setTarget(mLoadingSeekBar);
                mLoadingAnimator.setDuration(3000);
                mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mLoadingAnimator.setRepeatMode(ValueAnimator.REVERSE);
                mLoadingAnimator.addUpdateListener(new LoadingUpdateListener(this));
            }
            if (!mLoadingAnimator.isRunning()) {
                mLoadingAnimator.start();
            }
        } else {
            if (mLoadingAnimator != null) {
                mLoadingAnimator.cancel();
            }
        }
    }

    /**
     * Loading, end page and buffering tip are set from the new state first, then the
     * state-specific work runs, and the state is recorded last.
     */
    private void setPlayState(int state) {
        boolean loading = (state == STATE_LOADING);
        setLoadingVisible(loading);

        // COMPLETED and ERROR both show the end-page container; showEndPageComplete and
        // showErrorEndPage choose what it shows inside.
        mEndPageLayout.setVisibility((state == STATE_COMPLETED || state == STATE_ERROR) ? View.VISIBLE : View.GONE);
        mBufferingTips.setVisibility((state == STATE_BUFFERING) ? View.VISIBLE : View.GONE);

        switch (state) {
            case STATE_NONE:
                stopLoadingAnimation();
                break;
            case STATE_LOADING:
                break;
            case STATE_PLAYING:
                mSkipProgress = false;
                break;
            // An error shows the retry page and starts the 10-second countdown.
            case STATE_ERROR:
                showErrorEndPage();
                startNextCountdown();
                break;
            // With a controller, completion advances at once to the next video; the complete page
            // appears only when there is no controller.
            case STATE_COMPLETED:
                if (mPlayerController != null) {// 播放完成后自动开始下一个视频
                    mPlayerController.next();
                } else {
                    showEndPageComplete();
                }
                break;
            default:
        }

        mPlayState = state;
    }

    @Override
    public void onControllerEvent() {
        if (mPlayerController != null) {
            mPlayerController.suspend();
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * When the panel is already expanded, the new player's video view gets the ratio 1 margins
     * right away.
     */
    @Override
    public void setPlayer(VideoPlayer player) {
        mVideoPlayer = player;
        if (mScreenMode == SHOW_PARTIAL) {
            animateLayout(1.0);
        }
    }

    @Override
    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    @Override
    public void setDuration(int dur) {
        mDurationText.setText(FormatUtils.formatDuration(dur));
    }

    /**
     * GONE rather than INVISIBLE, so the panel takes no layout space while hidden.
     */
    @Override
    public void setVisible(boolean visible) {
        mRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing the layout also resets the loading text and mLoadingTick and starts the bar
     * animation; hiding it cancels the animation.
     */
    private void setLoadingVisible(boolean visible) {
        mLoadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            mLoadingTitleText.setText("正在努力加载");
            mLoadingTick = 0;
            setLoadingAnimation(true);
        } else {
            setLoadingAnimation(false);
        }
    }

    private boolean isLocked() {
        return mScreenLocked;
    }

    /**
     * True only in SHOW_PARTIAL, which is the same mode toggleScreenMode calls expanded.
     */
    private boolean isFullscreen() {
        return mScreenMode == SHOW_PARTIAL;
    }

    /**
     * Sends an async GET; JsonResponseListener and RequestErrorListener2 receive the result with
     * this view.
     */
    private void requestShareUrl(ApiRequest request) {
        RequestFactory.jsonRequest().asyncGet(request, new JsonResponseListener(this), new RequestErrorListener2(this));
    }

    // 根据视频时长计算横向滑过一屏对应的进度跨度
    private long computeSeekStep(long durationMs) {
        // Span of playback that a swipe across the full screen height covers. It is ≥160 min → 40
        // min; 4..160 min → a quarter of the length (20 min → 5 min); 3..4 min → the whole length;
        // shorter → three times it. A zero duration gives 0, which is not cached, so it is
        // recomputed next time.
        if (mSeekStepMs > 0) {
            return mSeekStepMs;
        }
        long stepMs;
        if (durationMs >= LONG_VIDEO_MS) {
            stepMs = 1000L * 60 * 40;
        } else if (durationMs >= 60 * 1000 * 4 && durationMs < LONG_VIDEO_MS) {
            stepMs = durationMs / 4;
        } else if (durationMs >= 60 * 1000 * 3 && durationMs < 60 * 1000 * 4) {
            stepMs = durationMs;
        } else {
            stepMs = durationMs * 3;
        }
        mSeekStepMs = stepMs;
        return stepMs;
    }

    /**
     * 显示 view，并以渐显动画展示
     */
    private void showViewFade(View v) {
        v.setVisibility(View.VISIBLE);
        // API 11 and above fade the view in over 500 ms; older versions just show it.
        if (Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator.ofFloat(v, "alpha", 0.0f, 1.0f).setDuration(500).start();
        }
    }

    /**
     * Same listener for the three in-player and three end-page share buttons. onClick tells them
     * apart with shareTag.
     */
    private void bindShareButtons(ViewHolder holder) {
        bindClickListener(holder, R.id.btn_share_wx);
        bindClickListener(holder, R.id.btn_share_circle);
        bindClickListener(holder, R.id.btn_share_qq);

        bindClickListener(holder, R.id.btn_end_share_wx);
        bindClickListener(holder, R.id.btn_end_share_circle);
        bindClickListener(holder, R.id.btn_end_share_qq);
    }

    /**
     * 跟控件显示/隐藏相关
     */
    void setOverlaysVisible(boolean visible) {
        // Shows with a fade or hides the title bar, controls and playlist together. The ad view is
        // collapsed while the overlays are up and expanded when they go.
        View[] overlays = new View[]{mTitleLayout, mControlLayout, mPlaylistView};
        View view;

        for (View aView : overlays) {
            view = aView;
            if (visible) {
                showViewFade(view);
            } else {
                hideView(view);
            }
        }

        // Unlocked, the lock button appears only with the overlays and not on the end or error
        // page; locked, it always stays visible so the screen can be unlocked.
        if (!mScreenLocked) {
            if (visible && mPlayState != STATE_COMPLETED && mPlayState != STATE_ERROR) {
                mLockButton.setVisibility(View.VISIBLE);
            } else {
                mLockButton.setVisibility(View.GONE);
            }
        } else {
            mLockButton.setVisibility(View.VISIBLE);
        }

        if (visible) {
            mVideoAdView.collapse();
        } else {
            mVideoAdView.expand();
        }
    }

    @Override
    public void setBufferProgress(int percent) {
        if (mCacheProgressText != null) {
            mCacheProgressText.setText("缓存进度：" + percent + "%");
        }
        if (mProgressBar != null) {
            mProgressBar.setSecondaryProgress(percent * 10);
        }
    }

    @Override
    public int getProgress() {
        return mLoadingSeekBar.getProgress();
    }

    @Override
    public void onVideoReset() {
        mSkipProgress = false;
    }

    @Override
    public void onPlaylistLoaded(CommonBeanList list) {
        if (list != null && list.size() > 0) {
            if (mPlaylistAdapter == null) {
                mPlaylistAdapter = new GalleryAdapter();
                mPlaylistView.setAdapter(mPlaylistAdapter);
            }
            if (PlaybackManager.getVideoController().getPlaylist() != null) {
                PlaybackManager.getVideoController().setPlaylist(list);
                mPlaylistAdapter.setItems(list);
                mPlaylistView.setHasMore(list.HasMore());
                mPlaylistAdapter.setSelectedPosition(mPlaylistView, VideoPlaybackController.getInstance().getCurIndex());
            }
        }
    }

    /**
     * Pull-to-refresh is off. Load-more is enabled only when the global flag is set, and paging,
     * item clicks and scrolls go to the listener classes built with this view.
     */
    private void initPlaylistView(ViewHolder holder) {
        this.mPlaylistView = (PullAndLoadListView) holder.findView(R.id.mv_playlist);
        this.mPlaylistView.setRefreshable(false);
        if (AppRuntimeState.isVideoPlayLoad) {
            this.mPlaylistView.setHasMore(true);
        }
        this.mPlaylistView.setOnLoadMoreListener(new PullRefreshListener(this));
        this.mPlaylistView.setOnItemClickListener(new ItemClickListener2(this));
        this.mPlaylistView.setOnExtScrollListener(new ListScrollListener(this));
    }

    private void hideView(View v) {
        v.setVisibility(View.GONE);
    }

    // 按比例 ratio (0 收起, 1 展开) 调整视频和信息布局的边距
    void animateLayout(double ratio) {
        // Ratio 0 gives the video its original margins (right margin plus 7 dp). Ratio 1 gives
        // mVideoX/mVideoY plus the scaled originals, and values in between blend linearly for
        // animation frames.
        if (mVideoPlayer == null) {
            return;
        }
        View videoView = mVideoPlayer.getVideoView();
        if (videoView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int oriTop = mVideoPlayer.getOriTopMargin();
        int oriLeft = mVideoPlayer.getOriLeftMargin();
        // The original top and left margins shrink toward their scaled values as ratio rises, e.g.
        // oriLeft 40, scale 0.25, ratio 1 → 10.
        double top = oriTop * (ratio * mScale + (1 - ratio));
        double left = oriLeft * ((1 - ratio) + mScale * ratio);
        int width = mControlLayout.getWidth();
        if (width != 0) {
            // Once the control layout has a width, the right margin is recomputed from the real
            // width instead of the estimate from computeVideoLayout.
            mVideoWidthDiff = AppConfig.HEIGHT - (width + mVideoX);
        }
        int right = (int) (mVideoWidthDiff * ratio + left) + (int) DensityUtil.dpToPx(7.0F);
        params.setMargins((int) (mVideoX * ratio + left), (int) (mVideoY * ratio + top), right, (int) (mVideoHeightDiff * ratio + top));
        videoView.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The info layout uses the same ratio-scaled offsets without the original margins, so at
        // ratio 0 it fills the parent.
        params.setMargins((int) (mVideoX * ratio), (int) (mVideoY * ratio), (int) (mVideoWidthDiff * ratio) + (int) DensityUtil.dpToPx(7.0F), (int) (mVideoHeightDiff * ratio));
        mInfoLayout.setLayoutParams(params);

    }

    /**
     * Ids missing from the layout are skipped without error.
     */
    private void bindClickListener(ViewHolder holder, int id) {
        View view = holder.findView(id);
        if (view != null) {
            view.setOnClickListener(this);
        }

    }

    /**
     * Analytics label for a share target; end-page buttons add an "_END" suffix, and other media
     * give an empty label.
     */
    private String shareTag(SHARE_MEDIA media, boolean fromEndPage) {
        switch (media) {
            case WEIXIN:
                return fromEndPage ? "WX_END" : "WX";
            case WEIXIN_CIRCLE:
                return fromEndPage ? "CIRCLE_END" : "CIRCLE";
            case QQ:
                return fromEndPage ? "QQ_END" : "QQ";
            default:
                return "";
        }
    }

    /**
     * 分享视频
     */
    public void share(SHARE_MEDIA media) {
        UmengShare.getInstance().shareVideo(mActivity, mCurBean, media);
    }

    /**
     * Each frame goes to ProgressAnimatorListener along with the larger endpoint (100 in both
     * calls from toggleScreenMode), and the end listener runs when the animation finishes.
     */
    private void animateInt(int from, int to, int duration, AnimatorListenerAdapter listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration((long) duration);
        int max = Math.max(from, to);
        animator.addUpdateListener(new ProgressAnimatorListener(this, max));
        animator.addListener(listener);
        animator.start();
    }

    @Override
    public void onClick(View view) {
        // While the screen is locked every tap except the lock button is dropped.
        if (this.mScreenLocked && view.getId() != R.id.video_lock_op) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                if (this.mPlayerController != null) {
                    this.mPlayerController.handleBack();
                }
                break;
            case R.id.btn_end_replay:
                if (this.mVideoPlayer != null) {
                    PlayVideoLog.getInstance().sendLog();
                    PlayVideoLog.getInstance().reset();
                    this.mVideoPlayer.replay();
                }
                break;
            case R.id.btn_end_share_circle:
            case R.id.btn_share_circle:
                this.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                // Any id other than the in-player button means the end-page button was used, which
                // picks the "_END" label.
                UmengInit.Ins_Analytics.sendEvent("event_share", this.shareTag(SHARE_MEDIA.WEIXIN_CIRCLE, view.getId() != R.id.btn_share_circle));
                break;
            case R.id.btn_end_share_qq:
            case R.id.btn_share_qq:
                this.share(SHARE_MEDIA.QQ);
                UmengInit.Ins_Analytics.sendEvent("event_share", this.shareTag(SHARE_MEDIA.QQ, view.getId() != R.id.btn_share_qq));
                break;
            case R.id.btn_end_share_wx:
            case R.id.btn_share_wx:
                this.share(SHARE_MEDIA.WEIXIN);
                UmengInit.Ins_Analytics.sendEvent("event_share", this.shareTag(SHARE_MEDIA.WEIXIN, view.getId() != R.id.btn_share_wx));
                break;
            case R.id.btn_next:
                if (this.mPlayerController != null) {
                    this.saveProgress();
                    this.mPlayerController.next();
                }
                break;
            case R.id.btn_play_pause:
                // While casting, play/pause goes to the cast controller instead of the local
                // player.
                if (this.isCasting()) {
                    this.mCastController.resumeCast();
                    return;
                }
                if (this.mPlayerController != null) {
                    // Read before toggling, so true means this tap is a pause; isPausedByUser
                    // relies on it.
                    this.mPausedByUser = this.mPlayerController.isPlaying();
                    this.mPlayerController.togglePlay();
                }
                break;
            case R.id.btn_retryplay:
                if (this.mVideoPlayer != null) {
                    PlayVideoLog.getInstance().sendLog();
                    PlayVideoLog.getInstance().reset();
                    this.mVideoPlayer.replay();
                }
                break;
            // Sends the request built from the current rid with flag 1; tv_download sends the same
            // with flag 0.
            case R.id.cast_screen_tv:
                if (this.mCurBean != null) {
                    this.requestShareUrl(ApiUrls.markSafe(this.mCurBean.mRid, 1));
                }
                break;
            case R.id.layout_shares:
                // Resumes only when opening the share layout paused playback, tracked by
                // mResumeAfterShare, so a video the user had paused stays paused.
                if (this.mPlayerController != null && !this.mPlayerController.isPlaying() && this.mResumeAfterShare && !this.isCasting()) {
                    this.mPlayerController.togglePlay();
                }

                this.mResumeAfterShare = false;
                this.setEndShareVisible(false);
                break;
            case R.id.main_layout:
                // A tap that ends a swipe-seek, or any tap while casting, does not toggle the
                // screen mode.
                if (this.mSeeking || this.mCasting) {
                    return;
                }

                if (this.isLocked() && this.isInline()) {
                    ImageView lockButton = this.mLockButton;
                    lockButton.setVisibility(lockButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    this.toggleScreenMode();
                }
                break;
            // Pauses local playback while sharing and remembers to resume it when the share layout
            // is tapped.
            case R.id.share_tv:
                if (this.mPlayerController != null && this.mPlayerController.isPlaying()
                        && !this.isCasting()) {
                    this.mResumeAfterShare = true;
                    this.mPlayerController.togglePlay();
                }

                this.setEndShareVisible(true);
                break;
            case R.id.tv_download:
                if (this.mCurBean != null) {
                    this.requestShareUrl(ApiUrls.markSafe(this.mCurBean.mRid, 0));
                }
                break;
            case R.id.video_lock_op:
                this.toggleLock();
                break;
            default:
                break;
        }

        this.refreshUi();
    }

    /**
     * Opening or closing the share layout also stops the progress timer.
     */
    private void setEndShareVisible(boolean visible) {
        mShareLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        stopAdTimer();
    }

    /**
     * 屏幕锁定
     */
    private void toggleLock() {
        // Locking collapses an expanded panel; unlocking hides the lock button until the overlays
        // show again.
        this.mScreenLocked = !this.mScreenLocked;
        if (this.mScreenLocked) {
            this.mLockButton.setImageResource(R.drawable.video_lock);
            this.collapseIfExpanded();
            CustomToast.showShort("屏幕已锁定");
        } else {
            this.mLockButton.setImageResource(R.drawable.video_unlock);
            this.hideView(this.mLockButton);
            CustomToast.showShort("屏幕已解锁");
        }

    }

    /**
     * Only refreshes the media notification; no view in this panel is touched.
     */
    private void refreshUi() {
        MediaNotificationController.getInstance().updateNotification();
    }

    @Override
    public void onDestroy() {
        this.stopAdTimer();
        if (this.mNextTimer != null && this.mNextTimer.isRunning()) {
            this.mNextTimer.stop();
        }
        this.stopLoadingAnimation();
        if (this.mTipHandler != null) {
            this.mTipHandler.removeCallbacksAndMessages(null);
        }
        if (this.mBannerAdView != null) {
            this.mBannerAdView.release();
        }

        if (this.mCastController != null) {
            this.mCastController.release();
            this.mCastController = null;
        }

        DLNAManager.getInstance().release();
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }

        if (this.mNetSpeedTimer != null) {
            this.mNetSpeedTimer.stop();
        }

    }

    /*  处理在屏幕上左右滑动改变播放进度的事件  */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Action codes 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE.
        // Returning false lets the event continue to other handlers.
        float x = event.getX();
        if (view.getId() == R.id.main_layout) {
            switch (event.getAction()) {
                // A new touch resets seeking and snapshots the start position. mTouching stops
                // progress updates from moving the bar under the finger.
                case 0:// 触摸屏幕
                    this.mTouching = true;
                    this.mTouchStartX = x;
                    this.mSeeking = false;
                    this.mStartProgressMs = this.getCurrentProgress();
                    break;
                case 1:// 移开手指
                    this.hideProgressText();
                    // The real seek happens only on release, and only while playing or buffering;
                    // moves before that just preview the position.
                    if (this.mSeeking && (this.mPlayState == STATE_PLAYING || this.mPlayState == STATE_BUFFERING)) {
                        this.seekTo(this.mSeekTargetMs, true);
                    }
                    this.mTouching = false;
                    break;
                case 2:// 手指在滑动屏幕
                    float offset = x - this.mTouchStartX;
                    float absOffset = Math.abs(offset);
                    // Seeking starts once the finger travels more than the threshold while playing
                    // or buffering and unlocked, and the progress timer stops then.
                    if (!this.mSeeking && !this.isLocked() && (this.mPlayState == STATE_PLAYING ||
                            this.mPlayState == STATE_BUFFERING) && absOffset > SWIPE_THRESHOLD_PX) {
                        this.mSeeking = true;
                        this.stopAdTimer();
                    }

                    if (this.mSeeking && (this.mPlayState == STATE_PLAYING || this.mPlayState == STATE_BUFFERING)) {
                        long durationMs = this.getDuration();
                        long stepMs = this.computeSeekStep(durationMs);
                        int screenHeight = AppConfig.HEIGHT;
                        if (screenHeight > 0) {
                            // Offset is scaled by the swipe span over the screen height, e.g. 384
                            // px on a 1920 px height with a 300,000 ms step adds 60,000 ms to the
                            // start position.
                            this.mSeekTargetMs = (int) (this.mStartProgressMs + offset * stepMs / screenHeight);
                        }

                        // Clamped to 0..duration before previewing, so over-swipes stop at the
                        // ends.
                        if (this.mSeekTargetMs > durationMs) {
                            this.mSeekTargetMs = durationMs;
                        }

                        if (this.mSeekTargetMs < 0) {
                            this.mSeekTargetMs = 0L;
                        }

                        this.showProgressText(FormatUtils.formatDuration((int) this.mSeekTargetMs));
                        this.seekTo(this.mSeekTargetMs, false);
                    }
                    break;
                default:
                    break;
            }
        }

        return false;
    }


    /**
     * dlna 回调
     */
    @Override
    public void onSelected(DlnaDevice device) {
        // Supported videos expand the panel if inline (or hide the lock if already expanded), stop
        // local playback unless already casting, and open the cast controller from the current
        // position.
        if (this.mPlayerController != null && this.mPlayerController.supportsCast()) {
            if (this.isFullscreen()) {
                this.mLockButton.setVisibility(View.GONE);
            } else {
                this.expandIfCollapsed();
            }

            if (!this.isCasting() && this.mVideoPlayer != null) {
                this.mVideoPlayer.stop();
            }

            this.showCastController(false, this.getCurrentProgress());
        } else {
            CustomToast.showShort(R.string.this_video_not_support_cast_screen);
        }

    }

    @Override
    public void showCastController(boolean resume, int position) {
        // mCasting is set first so getDuration, getCurrentProgress and seekTo read the cast
        // controller from here on. The local player is paused and the progress timer stopped.
        this.mCasting = true;
        if (this.mCastController == null) {
            View controllerView = this.mCastControllerStub.inflate();
            this.mCastController = new DlnaCastController(this.mActivity, this, controllerView);
        }

        this.mCastController.startCast(resume, position);
        if (this.mVideoPlayer != null) {
            this.mVideoPlayer.pause();
        }
        stopAdTimer();
    }

    @Override
    public void hideCastController(boolean playError) {
        // Clearing mCasting routes reads back to the local player, which resumes. After a cast
        // error the controller replays the current index.
        this.mCasting = false;
        if (this.mVideoPlayer != null) {
            this.mVideoPlayer.resume();
        }

        if (this.mCastController != null) {
            this.mCastController.stopCast();
        }

        DLNAManager.getInstance().resetCast();
        if (this.mPlayerController != null && playError) {
            this.mPlayerController.playAt(PlaybackManager.getVideoController().getCurIndex());
        }

    }

    /**
     * 手动播放位置调整
     */
    private void seekTo(long progressMs, boolean finished) {
        // Updates bar and time text on the 0..1000 scale when the duration is known (90,000 of
        // 360,000 → 250). Only finished=true seeks the cast controller or the player.
        int dur = this.getDuration();
        int progress;
        if (dur > 0) {
            progress = (int) (progressMs * 1000.0F / dur);
            this.mProgressBar.setProgress(progress);
            this.mTimeText.setText(FormatUtils.formatDuration((int) progressMs));
        }

        if (finished) {
            if (this.isCasting()) {
                if (this.mCastController != null) {
                    this.mCastController.seekTo((int) progressMs);
                }
            } else if (this.mVideoPlayer != null) {
                this.mVideoPlayer.seekTo((int) progressMs);
            }
        }
    }

    /**
     * 广告回调
     */
    @Override
    public void playAdThenContinue(boolean showAd, BiCallback<Object> callback, int adType) {
        // A non-null callback replaces the stored one; null keeps the earlier one. Without an ad,
        // the stored callback runs only while casting.
        if (callback != null) {
            this.mCastCallback = callback;
        }

        if (!showAd) {
            if (this.isCasting() && this.mCastCallback != null) {
                this.mCastCallback.invoke(null, null);
            }
            return;
        }
        // Any open SDK ad activity and the current in-view ad are closed before the new ad starts,
        // with AdPlayerListener receiving its events.
        this.closeAdActivities();
        this.mVideoAdView.showAd(this.mActivity, this.mCurBean, adType, new AdPlayerListener(this));
    }

    /**
     * 播放状态
     */
    @Override
    public void onPlayStateChanged(PlayState state) {
        // Maps player states to panel states; while casting, loading, completion and error leave
        // mPlayState untouched because the cast controller owns playback.
        switch (state) {
            case PREPAREING:
                this.resetPlaybackUi();
                if (!this.isCasting()) {
                    this.setPlayState(STATE_LOADING);
                }
                break;
            case PREPARED:
            case BUFFERING:
            case PLAYING:
                // PREPARED only logs the load and clears the cached duration and seek step, then
                // returns without the notification refresh at the end.
                if (state == PlayState.PREPARED) {
                    this.mPrepared = true;
                    PlayVideoLog.getInstance().setPlayState(1);
                    PlayVideoLog.getInstance().recordLoadTime();
                    mDurationMs = 0;
                    mSeekStepMs = 0;
                    return;
                }
                // Buffering counts only once playback has started; during loading the loading
                // layout stays.
                if (state == PlayState.BUFFERING) {//缓冲中
                    if (this.mPlayState == STATE_PLAYING || this.mPlayState == STATE_BUFFERING) {
                        this.setPlayState(STATE_BUFFERING);
                    }
                } else {//正在播放中
                    this.setPlayState(STATE_PLAYING);
                }

                // When an ad is up, content that just started or buffered is paused again.
                this.pauseForAd();
                this.mSkipProgress = false;
                this.mPlayPauseButton.setStatusImage("mv_pause_v2", this.mActivity);
                break;
            case PAUSED:
            case STOPPED:
                if (this.isCasting()) {
                    this.mPlayPauseButton.setStatusImage("mv_play_v2", this.mActivity);
                }
                break;
            case COMPLETED:
                PlayVideoLog.getInstance().setPlayState(2);
                // Completion and error both reset the resume point to 0 so the video starts from
                // the beginning next time.
                if (this.mCurBean != null) {
                    PlayPositionStore.savePosition(this.mCurBean, 0);
                }

                if (!this.isCasting()) {
                    this.setPlayState(STATE_COMPLETED);
                }
                break;
            case ERROR:
                PlayVideoLog.getInstance().setPlayState(0);
                if (this.mCurBean != null) {
                    PlayPositionStore.savePosition(this.mCurBean, 0);
                }

                if (!this.isCasting()) {
                    this.setPlayState(STATE_ERROR);
                }
                break;
            default:
                break;
        }

        // Reached by every state except PREPARED.
        this.refreshUi();
    }

    @Override
    public void onProgressUpdate(int position) {

        // Positions are ignored while seeking is skipped, DLNA is paused or a finger is down. A
        // stall timer that is running is restarted so the held time is not counted.
        if (mSkipProgress || mDlnaPaused || mTouching) {
            if (mPlayState == STATE_BUFFERING) {
                mLoadStartTime = System.currentTimeMillis();
            }
            return;
        }

        // Work heavier than the stall check runs only when the position moved more than 900 from
        // the last handled one: insert-ad check, bar update, log, resume point and percent text.
        if (Math.abs(position - mLastPlayPos) > 900) {
            if (!isAdPlaying() && !isCasting() && InsertAdPolicy.getInstance().shouldShowInsertAd(position)) {
                if (InsertAdPolicy.getInstance().hasInsertAd() && mSmallAdCountDown.getVisibility() == View.GONE && mFullAdCountDown.getVisibility() == View.GONE) {
                    showAdCountDown();
                }
            }

            mLastPlayPos = position;
            long positionMs = position;
            seekTo(positionMs, false);
            PlayVideoLog.getInstance().setEndPlayTime(positionMs);
            if (mCurBean != null) {
                PlayPositionStore.savePosition(mCurBean, position);
            }
            // seekTo just called getDuration, which fills mDurationMs when the player reports a
            // length, e.g. 45,000 of 180,000 → 25%.
            mPlayProgressText.setText("已经播放了：" + (int) (((float) position / (float) mDurationMs) * 100) + "%");
        }

        // 位置没有变化时视为缓冲中
        if (mLastBufferPos != position) {
            if (mPlayState == STATE_BUFFERING) {
                mPlayState = STATE_PLAYING;
            } else {
                if (mLoadStartTime != -1) {
                    DebugLog.info("loadingTime", "loadingTime----" + (System.currentTimeMillis() - mLoadStartTime));
                    PlayVideoLog.getInstance().addBufferingTime(System.currentTimeMillis() - mLoadStartTime);
                    mLoadStartTime = -1;
                }
                mBufferingTips.setVisibility(View.GONE);
            }
        } else {
            // Acts only on the first repeated position, so mPlayState becomes BUFFERING and the
            // stall clock starts once per stall.
            if (mBufferingTips.getVisibility() == View.GONE) {
                mBufferingTips.setVisibility(View.VISIBLE);
                mPlayState = STATE_BUFFERING;
                if (mLoadStartTime == -1) {
                    mLoadStartTime = System.currentTimeMillis();
                }
            }
        }
        mLastBufferPos = position;
    }


    @Override
    public boolean isPausedByUser() {
        // True only when the last play/pause tap paused the video and the player is still not
        // playing.
        return mPausedByUser && mVideoPlayer != null && !mVideoPlayer.isPlaying();
    }
}
