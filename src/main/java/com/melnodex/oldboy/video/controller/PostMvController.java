/*
 * Drives the inline video view on a post detail screen: it inflates the player layout, turns
 * player callbacks into visibility changes for the loading, retry, start and bottom-control views,
 * and records playback statistics in PlayVideoLog. Stalls are found by comparing each reported
 * position with the previous one. That comparison moves playState between BUFFERING and PLAYING
 * and times how long buffering lasted. SeekBarController reports drags through onSeekStart and
 * seekTo, which set and clear the attached flag, so buffering during a drag only restarts the
 * loading timer. The NetSpeedTimer started in initView is stopped in onDestroy.
 */
package com.melnodex.oldboy.video.controller;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.view.community.PostDataDetailActivity;
import com.melnodex.oldboy.utils.netspeed.NetSpeedListener;
import com.melnodex.oldboy.utils.netspeed.NetSpeedTimer;
import com.melnodex.oldboy.video.PostMvPlayer;
import com.melnodex.oldboy.video.playback.MediaControl;
import com.melnodex.oldboy.video.playback.PlayerView;
import com.melnodex.ui.utils.ViewHolder;

public class PostMvController implements PlayerView, View.OnClickListener, SeekBarController.SeekBarListener {
    static final String TAG = "t";
    private MediaControl player;
    Activity activity;
    private RelativeLayout rootView;
    private ImageView thumbView;
    private ImageView loadingView;
    private ImageView startView;
    private LinearLayout retryLayout;
    LinearLayout bottomLayout;

    private SeekBarController seekBarController;

    private FrameLayout surfaceContainer;
    private static final int ZERO = 0;

    TextView netSpeedText;

    private NetSpeedTimer netSpeedTimer;

    /**
     * Last state seen; written at the end of onPlayStateChanged and switched between BUFFERING and
     * PLAYING by onPlayPositionUpdate.
     */
    private PlayState playState;
    /**
     * Wall-clock milliseconds at which the current stall started, or -1 when no stall is being
     * timed.
     */
    private long loadingStartTime = -1;

    /**
     * Position last pushed to the seek bar; starting at -1 means the first push needs a position
     * above 899, e.g. 1000 gives |1000 - (-1)| = 1001 > 900.
     */
    private int playPosition = -1;

    private TextView cacheText;

    private TextView playPercentText;

    /**
     * Kept as a float so currentPosition / duration in the percent text is a floating division
     * rather than an integer one.
     */
    private float duration;


    /**
     * The same handler is passed to the NetSpeedTimer, so removeCallbacksAndMessages(null) on it
     * clears every pending message and callback it holds.
     */
    private Handler handler = new NetSpeedHandler(this);


    /**
     * Views are built only when both arguments are non-null; otherwise getView returns null and
     * the view fields stay null.
     */
    public PostMvController(Activity activity, MediaControl player) {
        this.activity = activity;
        this.player = player;
        if (this.activity != null && player != null) {
            initView();
        }
    }

    /**
     * Returns the seek bar's secondary progress, which is in duration units, not the percent given
     * to onCacheProgress.
     */
    private int getBufferProgress() {
        return seekBarController.getBufferProgress();
    }

    /**
     * The three debug text views are bound only when AppPrefs.isOpenTest() is true; otherwise they
     * stay null, which is why the update methods check them before use.
     */
    private void initView() {
        rootView = (RelativeLayout) activity.getLayoutInflater().inflate(
                R.layout.view_post_data_videoplayer, null);

        ViewHolder viewHolder = new ViewHolder(rootView);

        surfaceContainer = (FrameLayout) viewHolder.findView(R.id.surface_container);
        surfaceContainer.setOnClickListener(this);

        thumbView = (ImageView) viewHolder.findView(R.id.thumb);
        bottomLayout = (LinearLayout) viewHolder.findView(R.id.layout_bottom);

        seekBarController = new SeekBarController(activity, viewHolder);
        seekBarController.setListener(this);
        loadingView = (ImageView) viewHolder.findView(R.id.loading_iv);
        Drawable d = loadingView.getDrawable();
        if (d instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) d;
            ad.start();
        }

        viewHolder.findView(R.id.rl_start).setOnClickListener(this);
        viewHolder.findView(R.id.iv_switch_full).setOnClickListener(this);

        startView = (ImageView) viewHolder.findView(R.id.start);

        retryLayout = (LinearLayout) viewHolder.findView(R.id.retry_layout);
        retryLayout.setOnClickListener(this);

        viewHolder.findView(R.id.retry_btn).setOnClickListener(this);


        if (AppPrefs.isOpenTest()) {
            netSpeedText = (TextView) viewHolder.findView(R.id.tv_net_speed);
            cacheText = (TextView) viewHolder.findView(R.id.tv_cache_pecent);
            playPercentText = (TextView) viewHolder.findView(R.id.tv_play_percent);
            netSpeedText.setVisibility(View.VISIBLE);
            cacheText.setVisibility(View.VISIBLE);
            playPercentText.setVisibility(View.VISIBLE);
        }
        // The timer is given the shared handler and set to a 1000 ms delay and a 2000 ms period
        // before it starts.
        netSpeedTimer = new NetSpeedTimer(activity, new NetSpeedListener(), handler).setDelayTime(1000L).setPeriodTime(2000L);
        netSpeedTimer.start();
    }


    @Override
    public void onSeekStart() {
        // Set when the user starts dragging; the end of the drag (seekTo) clears it.
        attached = true;
    }


    public ImageView getThumb() {
        return thumbView;
    }

    public FrameLayout getSurfaceContainer() {
        return surfaceContainer;
    }

    /**
     * Clears pending messages first, so repeated calls restart the 3000 ms countdown instead of
     * stacking several message 0s.
     */
    public void scheduleHide() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(ZERO, 3000);
    }

    /**
     * Also drops any pending delayed message, and tells a PostDataDetailActivity host to hide its
     * plugin along with the bar.
     */
    public void hideControls() {
        handler.removeCallbacksAndMessages(null);
        bottomLayout.setVisibility(View.GONE);
        if (activity instanceof PostDataDetailActivity) {
            ((PostDataDetailActivity) activity).setPluginHidden(true);
        }
    }

    public void showControls() {
        bottomLayout.setVisibility(View.VISIBLE);
        if (activity instanceof PostDataDetailActivity) {
            ((PostDataDetailActivity) activity).setPluginHidden(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The choice follows the current configuration: portrait asks for landscape, and any
            // other orientation asks for portrait.
            case R.id.iv_switch_full: {
                if (activity.getResources()
                        .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            }
            case R.id.rl_start: {
                showControls();
                scheduleHide();
                // isPlaying() is read before prepare(), so the start icon shows when the player
                // was playing before this tap.
                startView.setVisibility(
                        player.isPlaying() ? View.VISIBLE : View.GONE);
                player.prepare();
                // After prepare(), the loading view is shown only if the player is playing while
                // still buffering, and hidden only when the start icon was just made visible.
                if (player.isPlaying()) {
                    if (playState == PlayState.BUFFERING) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (startView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case R.id.surface_container: {
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    hideControls();
                } else {
                    showControls();
                    scheduleHide();
                }
                break;
            }
            case R.id.retry_btn: {
                if (player != null) {
                    player.pause();
                    // The log is sent before reset so the data gathered for this attempt is not
                    // cleared unsent.
                    PlayVideoLog.getInstance().sendLog();
                    PlayVideoLog.getInstance().reset();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        attached = false;
        if (netSpeedTimer != null) {
            netSpeedTimer.stop();
        }
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void seekTo(int msec) {
        attached = false;
        if (player != null) {
            player.seekTo(msec);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onCacheProgress(int percent) {
        if (cacheText != null) {
            cacheText.setText("缓存进度：" + percent);
        }
        if (seekBarController != null) {
            // The seek bar scales the percent to its own max, e.g. 40 with a max of 120000 becomes
            // 48000.
            seekBarController.setBufferProgress(percent);
        }
    }

    @Override
    public MediaControl getPlayer() {
        return player;
    }

    @Override
    public void setPlayer(MediaControl mp) {
        player = mp;
    }


    @Override
    public void setDuration(int duration) {
        if (seekBarController != null) {
            seekBarController.setDuration(duration);
        }
        this.duration = duration;
    }


    @Override
    public int getProgress() {
        return seekBarController.getProgress();
    }

    /**
     * True from the start of a user drag until seekTo, onStop or onDestroy clears it.
     */
    private boolean attached = false;
    private int lastPosition = -1;
    private long startTime = -1;
    /**
     * Keeps the incomplete-video error to at most one report per controller.
     */
    private boolean errorReported = false;

    /**
     * Called with each position report; a repeated position means playback is stalled, a new one
     * means it moved, and lastPosition is updated at the end for the next comparison.
     */
    @Override
    public void onPlayPositionUpdate(int currentPosition) {
        if (attached && playState == PlayState.BUFFERING) {//如果在拖动调整进度时缓冲，只重置缓冲开始时间
            loadingStartTime = System.currentTimeMillis();
            return;
        }
        DebugLog.info("SystemVideoPlayer", "onPlayPositionUpdate--" + currentPosition);
        // The cast requires the player to be a PostMvPlayer; any other MediaControl throws
        // ClassCastException here.
        PostMvPlayer p = (PostMvPlayer) getPlayer();
        // A repeated non-zero position counts as a stall; if the player reports the file fully
        // cached, the stall is reported as an incomplete video through analytics, the play log and
        // the player's own error listener.
        if (currentPosition != ZERO && lastPosition == currentPosition) {
            if (loadingStartTime == -1 && playState == PlayState.BUFFERING) {
                loadingStartTime = System.currentTimeMillis();
            }
            if (p.isCached() && !errorReported) {
                DebugLog.info("SystemVideoPlayer", "onError----");
                UmengInit.Ins_Analytics.sendEvent("video_player_error", "视频不完整");
                PlayVideoLog.getInstance().setDdError(3, "视频不完整");
                p.getPlayListener().onError(p.getPlayer(), 1, -1004);
                errorReported = true;
            }
        }
        if (seekBarController != null) {
            // The seek bar and log move only when the position changed by more than 900 ms, e.g.
            // 1000 to 1500 pushes nothing, 1000 to 2000 pushes 2000.
            if (Math.abs(currentPosition - playPosition) > 900) {
                seekBarController.setProgress(currentPosition);
                playPosition = currentPosition;
                PlayVideoLog.getInstance().setEndPlayTime(currentPosition);
                if (playPercentText != null) {
                    // Example: 30000 of a 120000 duration gives (int)(0.25 * 100) = 25 percent.
                    playPercentText.setText("已经播放了：" + (int) (currentPosition / duration * 100f) + "%");
                }
            }
        }
        // After a stall, the first advancing update only sets PLAYING; the next advancing update
        // logs the buffering time and hides the loading view, so two moving reports are needed to
        // clear it.
        if (lastPosition != currentPosition) {
            if (playState == PlayState.BUFFERING) {
                playState = PlayState.PLAYING;

            } else {
                if (loadingStartTime != -1) {
                    DebugLog.info("loadingTime", "loadingTime----" + (System.currentTimeMillis() - loadingStartTime));
                    PlayVideoLog.getInstance().addBufferingTime(System.currentTimeMillis() - loadingStartTime);
                    loadingStartTime = -1;
                }
                loadingView.setVisibility(View.GONE);
            }
        } else {
            // Repeated positions, including a repeated 0, show the loading view and enter
            // BUFFERING, once per stall, since the check requires the view to be hidden.
            if (loadingView.getVisibility() == View.GONE) {
                loadingView.setVisibility(View.VISIBLE);
                playState = PlayState.BUFFERING;
            }
        }
        lastPosition = currentPosition;
    }

    @Override
    public void onPlayStateChanged(PlayState state) {
        switch (state) {
            case PREPAREING:
                loadingView.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                startView.setVisibility(View.GONE);
                break;
            case BUFFERING:
            case PREPARED:
            case PLAYING:
                showControls();
                scheduleHide();
                bottomLayout.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                startView.setVisibility(View.GONE);
                // PREPARED returns before the final assignment, so playState keeps its previous
                // value for that state.
                if (state == PlayState.PREPARED) {
                    PlayVideoLog.getInstance().setPlayState(1);
                    PlayVideoLog.getInstance().recordLoadTime();
                    scheduleHide();
                    return;
                } else {
                    if (state == PlayState.BUFFERING) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    if (state == PlayState.PLAYING) {
                        // Posted on the app's main handler rather than this controller's, so
                        // clearing the controller's handler does not cancel hiding the thumbnail
                        // 200 ms later.
                        App.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                thumbView.setVisibility(View.GONE);
                            }
                        }, 200);
                    }
                }
                break;

            // The log gets state code 1 for PREPARED, 2 here for COMPLETED and 0 for ERROR;
            // completion also calls start() on the player.
            case COMPLETED:
                loadingView.setVisibility(View.GONE);
                PlayVideoLog.getInstance().setPlayState(2);
                player.start();
                break;
            case ERROR:
                PlayVideoLog.getInstance().setPlayState(0);
                retryLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                startView.setVisibility(View.GONE);
                break;
        }
        playState = state;
    }


    @Override
    public void setFullscreen(boolean fullscreen) {

    }

    @Override
    public void setVisible(boolean show) {

    }


    public void setPlayButtonVisible(boolean isVisible) {
        startView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends any drag state so a later buffering report is not treated as happening mid-seek.
     */
    @Override
    public void onStop() {
        attached = false;
    }


}
