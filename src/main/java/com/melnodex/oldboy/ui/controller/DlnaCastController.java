/*
 * Drives the on-screen panel shown while video is sent to a DLNA renderer. startCast fills the
 * panel, resets the counters, registers this object as the DMC listener and cache observer, then
 * hands off through the player's playAdThenContinue; stopCast undoes both registrations. Cast
 * attempts go through startCasting, which requests storage permission for downloaded items, and
 * through castUri. Renderer callbacks are re-posted to the root view. There, START drives the
 * retries, and in the STOPPED state the stored progress and duration tell completion from a broken
 * connection.
 */
package com.melnodex.oldboy.ui.controller;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.common.util.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.listener.MvUrlCallback;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.device.dlna.DLNAManager;
import com.melnodex.oldboy.device.dlna.dmc.DMC;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.utils.PermissionHelper;
import com.melnodex.oldboy.video.playback.VideoPanel;

import org.fourthline.cling.support.model.TransportState;

/**
 * 投屏的控制逻辑
 */
public class DlnaCastController implements CountDownHelper.CountDownListener, DMC.CastEventListener {
    public static final String mvQuality = "MP4";
    View rootView;                  //投屏控制的布局
    Activity activity;
    private TextView titleView;
    private TextView statusView;

    /**
     * Started after a successful START event and stopped by stopCast, startCast and a STOPPED
     * transport; each tick calls onTick.
     */
    CountDownHelper timer = new CountDownHelper(this);
    VideoPanel player = null;
    private Button quitButton;
    private Button changeButton;
    private Button retryButton;
    /**
     * Counts automatic re-attempts after failed START events; startCast and each success reset it
     * to zero.
     */
    private int retryCount = 0;
    /**
     * Holds the last non-zero position and length reported by the renderer, kept so a STOPPED
     * transport can be judged as completion or interruption.
     */
    private int progress;
    private int duration;
    private MvUrlCallback cacheObserver = new UriCallback(this);
    /**
     * The position to seek to once casting starts; only values above 1000 trigger the delayed
     * seek.
     */
    private int startPosition;

    public DlnaCastController(Activity activity, VideoPanel player, View rootView) {
        this.activity = activity;
        this.player = player;
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_device_title);
        statusView = (TextView) rootView.findViewById(R.id.tv_cast_screen_status);
        quitButton = (Button) rootView.findViewById(R.id.bt_quit_cast_screen);
        changeButton = (Button) rootView.findViewById(R.id.bt_change_device);
        retryButton = (Button) rootView.findViewById(R.id.bt_retry_cast_screen);
        quitButton.setOnClickListener(new ExitCastClickListener(this));
        changeButton.setOnClickListener(new StopCastClickListener(this));
        retryButton.setOnClickListener(new RetryCastClickListener(this));
    }

    /**
     * Items that DownloadManager2 holds go through a storage permission request with
     * PlayChoiceCallback, and other items are cast directly from the bean. Without a current bean
     * nothing happens. onEvent runs this again for retries.
     */
    final void startCasting() {
        CommonBean bean = PlaybackManager.getVideoController().getCurrentBean();
        if (bean == null) {
            return;
        }
        if (DownloadManager2.getInstance().containsBean(bean)) {
            PermissionHelper.requestStorage(new PlayChoiceCallback(this, bean));
        } else {
            DLNAManager.getInstance().castMedia(bean);
        }
    }

    /**
     * 停止投屏的清理工作
     */
    public void stopCast() {
        // Reverses startCast: stops the tick timer, hides the panel and removes both listener
        // registrations.
        timer.stop();
        rootView.setVisibility(View.GONE);
        DLNAManager.getInstance().setDmcListener(null);

        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_MVCACHE, cacheObserver);
    }

    /**
     * @param autoPlay      是否自动播放
     * @param startPosition 视频开始位置
     */
    public void startCast(boolean autoPlay, int startPosition) {
        // Does nothing without a current bean. A selected device must exist, since its name is
        // read for the title.
        CommonBean bean = PlaybackManager.getVideoController().getCurrentBean();
        if (bean == null) {
            return;
        }
        //显示投屏控制页
        titleView.setText(DLNAManager.getInstance().getSelectedDevice().getName());
        statusView.setText("连接中");
        changeButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);

        player.setTitle(bean.mName);
        player.setDuration(bean.mDuration);
        // The counters are cleared before the listener is registered, so values from an earlier
        // session cannot make the first STOPPED or START event look like a completion or a retry.
        timer.stop();
        duration = 0;
        retryCount = 0;
        progress = 0;
        this.startPosition = startPosition;
        DLNAManager.getInstance().setDmcListener(this);

        // Paired with the detach in stopCast.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_MVCACHE, cacheObserver);
        //展示界面

        player.playAdThenContinue(autoPlay, new ShowCastCallback(this), 1008);
    }


    public int getDuration() {
        return duration;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isCasting() {
        if (DLNAManager.getInstance().isCasting()) {
            return true;
        }
        return false;
    }

    public void resumeCast() {
        DLNAManager.getInstance().toggleCast();
    }

    public void pauseCast() {
        DLNAManager.getInstance().stopCastScreen();
    }

    // 供同包的回调类调用私有的 castUri
    static void startUriCast(DlnaCastController controller, Uri uri, boolean finishPrev) {
        controller.castUri(uri, finishPrev);
    }

    @Override
    public void onTick() {
        // Runs on every timer tick while casting, calling resumeCast and then clearCast on the
        // manager, in that order.
        DLNAManager.getInstance().resumeCast();
        DLNAManager.getInstance().clearCast();
    }

    /**
     * Moves the local progress display first, then sends the seek to the renderer; always returns
     * true.
     */
    public boolean seekTo(int value) {
        player.onProgressUpdate(value);
        DLNAManager.getInstance().seekTo(value);
        return true;
    }

    @Override
    public void onEvent(final DMC.DMCEvent event, final boolean isSuccess) {
        // Callbacks can arrive after release, so rootView is checked before posting and player is
        // checked inside the posted task.
        if (rootView == null) {
            return;
        }
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (player == null) {
                    return;
                }
                switch (event) {
                    case START:
                        player.onPlayStateChanged(PlayState.PLAYING);
                        if (isSuccess) {
                            statusView.setText("正在投屏");
                            changeButton.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.GONE);
                            timer.start(1000L, 1000L);
                            // A saved start position is applied through a seek delayed by 2000,
                            // which is skipped if the controller was released in the meantime.
                            if (startPosition > 1000) {
                                rootView.postDelayed(new Runnable() {
                                    public void run() {
                                        if (player != null) {
                                            seekTo(startPosition);
                                        }
                                    }
                                }, 2000);

                            }
                            // The retry count goes into the event name, so a success after two
                            // retries sends start_successed2.
                            UmengInit.Ins_Analytics.sendEvent("tv_dlna", "start_successed" + retryCount);
                            retryCount = 0;
                        } else {
                            // Failures at counts 0, 1 and 2 each retry once more, so the failure
                            // panel appears on the fourth failed START after a reset.
                            if (retryCount < 3) {
                                ++retryCount;
                                startCasting();
                            } else {
                                statusView.setText("投屏失败");
                                retryButton.setVisibility(View.VISIBLE);
                                changeButton.setVisibility(View.VISIBLE);
                                UmengInit.Ins_Analytics.sendEvent("tv_dlna", "start_failed");
                            }
                        }
                        break;
                    case STOP:
                        if (isSuccess) {
                            player.onPlayStateChanged(PlayState.STOPPED);
                        }
                        break;
                    case PAUSE:
                        if (isSuccess) {
                            player.onPlayStateChanged(PlayState.PAUSED);
                        }
                        break;
                    case PLAY:
                        if (isSuccess) {
                            player.onPlayStateChanged(PlayState.PLAYING);
                        } else {
                            ToastUtils.showShort("连接异常，播放失败");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onTransportStateChanged(final TransportState t) {
        if (rootView == null) {
            return;
        }
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (player == null) {
                    return;
                }
                switch (t) {
                    case PAUSED_PLAYBACK:
                        player.onPlayStateChanged(PlayState.PAUSED);
                        break;
                    case PLAYING:
                        player.onPlayStateChanged(PlayState.PLAYING);
                        break;
                    case STOPPED:
                        if (duration == 0 && progress == 0) {//尚无时长和播放进度时不做处理
                            return;
                        }
                        // Example: duration 180000 with progress 179200 leaves 800, which is at
                        // most 1000, so playback counts as completed; progress 120000 shows the
                        // interrupted state with a retry button.
                        timer.stop();
                        if (progress != 0 && duration - progress <= 1000) {    //进度接近时长时视为播放完成
                            player.onPlayStateChanged(PlayState.COMPLETED);
                        } else {
                            player.onPlayStateChanged(PlayState.STOPPED);
                            statusView.setText("连接已中断");
                            retryButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onPositionChanged(final int duration, final int progress) {
        if (rootView == null) {
            return;
        }
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (player == null) {
                    return;
                }
                // Zero reports are ignored, so they never overwrite the last real values that the
                // STOPPED check depends on.
                if (duration != 0 && progress != 0) {
                    player.onProgressUpdate(progress);
                    DlnaCastController.this.progress = progress;
                    DlnaCastController.this.duration = duration;
                }
            }
        });
    }

    /**
     * stopCast must run before the fields are nulled because it uses rootView; afterwards, pending
     * posted tasks see a null player and return.
     */
    public void release() {
        stopCast();
        activity = null;
        rootView = null;
        player = null;
        titleView = null;
        statusView = null;
        quitButton = null;
        changeButton = null;
        retryButton = null;
    }

    /**
     * With finishPrev set, the bean is cast with only the path part of the uri; otherwise the bean
     * is cast as usual and the uri is ignored.
     */
    private void castUri(Uri uri, boolean finishPrev) {
        CommonBean bean = PlaybackManager.getVideoController().getCurrentBean();
        if (finishPrev) {
            DLNAManager.getInstance().castMediaWithUrl(bean, uri.getPath());
        } else {
            DLNAManager.getInstance().castMedia(bean);
        }
    }

}
