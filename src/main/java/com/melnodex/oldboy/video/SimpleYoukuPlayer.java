/*
 * Wraps a YoukuPlayer in a RelativeLayout together with a SimplePlayerControls overlay, and
 * exposes it through MediaControl. attach(Activity) must run first. It creates the controls and
 * the player, makes this layout the player's display container, adds the controls view and
 * registers a YoukuPlayerListener. Until then player is null, and the methods do nothing or return
 * 0 or false. Most calls into the player sit in try/catch blocks that print the stack trace, so
 * exceptions from the player are not passed on to callers.
 */
package com.melnodex.oldboy.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.video.controller.SimplePlayerControls;
import com.melnodex.oldboy.video.playback.MediaControl;
import com.melnodex.oldboy.video.playback.ProgressListener;
import com.youku.cloud.player.PlayerListener;
import com.youku.cloud.player.YoukuPlayer;

public class SimpleYoukuPlayer extends RelativeLayout implements MediaControl {

    static final String TAG = "SimpleYoukuPlayer";
    SimplePlayerControls controller;

    /**
     * Kept as a long but returned as an int by getDuration, so a value above Integer.MAX_VALUE
     * would be truncated by the cast.
     */
    long duration = 0;
    YoukuPlayer player;
    /**
     * Reset to false whenever a new video is started; read by isPlaying and prepare.
     */
    boolean playing = false;
    ProgressListener uiListener;
    /**
     * Created along with the view, so the one instance passed to addPlayerListener is the same one
     * that removeListener removes.
     */
    private PlayerListener playerListener = new YoukuPlayerListener(this);

    public SimpleYoukuPlayer(Context context) {
        this(context, null);
    }

    public SimpleYoukuPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleYoukuPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取视频时长
     *
     * @return 视频时长 ms
     */
    @Override
    public int getDuration() {
        return (int) duration;
    }

    /**
     * 获取当前播放进度 相对于开始时间
     *
     * @return 当前进度
     */
    @Override
    public int getPlayProgress() {
        // Returns 0 before attach, otherwise the player's current position.
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * 是否正在播放
     *
     * @return 是否播放中
     */
    @Override
    public boolean isPlaying() {
        // True only with an attached player and the playing flag set.
        return player != null && playing;
    }


    /**
     * 释放播放器 ，需要再次使用重新初始化
     */
    public void release() {
        try {
            if (player != null) {
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        try {
            if (player != null) {
                player.release();
                player.replay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        if (uiListener != null) {
            uiListener.onBackClick();
        }
    }

    /**
     * 进入全屏
     */
    @Override
    public void enterFullScreen() {
        try {
            if (player != null) {
                player.setFullScreen(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出全屏
     */
    @Override
    public void exitFullScreen() {
        try {
            if (player != null) {
                player.setFullScreen(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否全屏
     */
    @Override
    public boolean isFullScreen() {
        // False before attach, otherwise the player's own fullscreen state.
        return player != null && player.isFullScreen();
    }

    /**
     * 展示或者隐藏控制器
     */
    public void setControlVisible(boolean visible) {
        try {
            if (player != null) {
                player.setControlVisible(visible);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addControllerView(ViewGroup parent) {
        // Both controller and parent must be non-null. The controls view is then added to this
        // layout and fills it.
        if (controller != null && parent != null) {
            addView(controller.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public boolean seekTo(int milliseconds) {
        // Returns true whenever a player exists, even if seekTo threw; false only before attach.
        if (player != null) {
            try {
                player.seekTo(milliseconds);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * 停止
     */
    @Override
    public void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在线视频播放方法
     *
     * @param videoId
     */
    public void playVideo(String videoId) {
        try {
            if (player != null) {
                // playing is cleared before the new video is requested, so isPlaying reports false
                // until the flag is set again.
                playing = false;
                player.playVideo(videoId, "");
                UmengInit.Ins_Analytics.sendEvent("event_youku_play");
                // Only online playback tells the controls that it is preparing. playLocalVideo
                // sends the same analytics event but no state change.
                if (controller != null) {
                    controller.onPlayStateChanged(PlayState.PREPAREING);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放本地视频方法
     */
    public void playLocalVideo(String id) {
        try {
            if (player != null) {
                playing = false;
                player.playLocalVideo(id, "");
                UmengInit.Ins_Analytics.sendEvent("event_youku_play");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
    }


    @Override
    public void prepare() {
        try {
            if (player != null) {
                // Toggles the player: pauses it while playing is true, and starts it otherwise.
                if (playing) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 屏幕旋转时回调
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        try {
            if (player != null) {
                player.onConfigurationChanged(newConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity执行onPause时回调
     */
    public void pausePlayer() {
        // Each lifecycle hook here and below forwards to the player's method for the same Activity
        // stage, and does nothing before attach.
        try {
            if (player != null) {
                player.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity执行onResume时回调
     */
    public void resumePlayer() {
        try {
            if (player != null) {
                player.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity执行onStart时回调
     */
    public void startPlayer() {
        try {
            if (player != null) {
                player.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            if (player != null) {
                player.onWindowFocusChanged(hasFocus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity执行onStop时回调
     */
    public void haltPlayer() {
        try {
            if (player != null) {
                player.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity执行onDestroy时回调，结束整个播放
     */
    public void destroyPlayer() {
        try {
            if (player != null) {
                player.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUiListener(ProgressListener listener) {
        uiListener = listener;
    }

    public void attach(Activity act) {
        // Each call builds a new controller and player, and the controls are constructed with this
        // view.
        controller = new SimplePlayerControls(act, this);
        player = new YoukuPlayer(act);
        // The player uses this layout as its display container, and the controls view is added to
        // the same layout afterwards.
        player.setDisplayContainer(this);
        addControllerView(this);
        // The listener is registered last, once the player and its container exist.
        addListener();
    }

    private void removeListener() {
        try {
            if (player != null) {
                player.removePlayerListener(playerListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addListener() {
        try {
            if (player != null) {
                player.addPlayerListener(playerListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
