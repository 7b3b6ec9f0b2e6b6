/*
 * Video view that plays one data source through a MediaPlayer on a TextureView and loops it by
 * default. prepareAsync creates the player and starts async preparation. The prepared callback
 * stores the video size and triggers a remeasure, but callers must call start themselves. The
 * player and the texture may become ready in either order: whichever comes second attaches the
 * Surface. A private state field tracks the player's state; surface callbacks run on the main
 * thread.
 */
package com.melnodex.common.ui.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.melnodex.oldboy.log.DebugLog;

import java.io.IOException;

/**
 * 循环播放视频的控件，使用 TextureView
 */
public class ListVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "ListVideoView";

    /**
     * STATE_PREPARED is entered only when start() succeeds, so it means started. STATE_PREPARING
     * lasts from prepareAsync until then, even after preparation has finished.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_ERROR = 4;

    /**
     * Marks setScaleType's parameter but lists no allowed values, so any int is accepted. Values
     * other than the three constants are measured as FIX_XY is.
     */
    @interface ScaleType {
    }

    public static final int SCALE_TYPE_CENTER_INSIDE = 1;

    public static final int SCALE_TYPE_CENTER_CROP = 2;

    public static final int SCALE_TYPE_FIX_XY = 3;

    private MediaPlayer mediaPlayer;

    private Surface videoSurface;

    private Context context;

    /**
     * Zero until the player reports its size; while either is zero, onMeasure uses the default
     * measurement.
     */
    private int videoWidth;
    private int videoHeight;

    private int state;

    private boolean looping;

    private OnPrepareListener prepareListener;
    private OnCompletionListener completionListener;

    private int scaleType = SCALE_TYPE_CENTER_INSIDE;

    public ListVideoView(Context context) {
        super(context);
        init(context);
    }

    public ListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        state = STATE_IDLE;
        looping = true;
        mediaPlayer = null;
        setSurfaceTextureListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For CENTER_INSIDE, a 400x300 video in a 1000x500 spec gives ratio 2 > 1.333, so the view
        // measures round(500*1.3333)=667 by 500. In a 1000x1000 spec it measures 1000 by
        // round(1000/1.3333)=750.
        if (videoWidth == 0 || videoHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (scaleType == SCALE_TYPE_FIX_XY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (scaleType == SCALE_TYPE_CENTER_INSIDE) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            float targetRatio = videoWidth * 1.0f / videoHeight;
            float ratio = width * 1.0f / height;
            int compare = Float.compare(ratio, targetRatio);
            if (compare == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (compare > 0) {
                setMeasuredDimension(Math.round(height * targetRatio), height);
            } else {
                setMeasuredDimension(width, Math.round(width / targetRatio));
            }
        } else if (scaleType == SCALE_TYPE_CENTER_CROP) {
            // CENTER_CROP picks the opposite branch: a 400x300 video in a 1000x500 spec measures
            // 1000 by 750, overflowing the height instead of fitting it.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            float targetRatio = videoWidth * 1.0f / videoHeight;
            float ratio = width * 1.0f / height;
            int compare = Float.compare(ratio, targetRatio);
            if (compare == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (compare > 0) {
                setMeasuredDimension(width, Math.round(width / targetRatio));
            } else {
                setMeasuredDimension(Math.round(height * targetRatio), height);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Calls while preparing or paused are ignored, and a call while started pauses playback. A
     * null source is logged and dropped. From STATE_ERROR the old player is released first, so a
     * new one is then built from STATE_IDLE.
     */
    public void prepareAsync(String dataSource) {
        if (state == STATE_PREPARING) {
            return;
        } else if (state == STATE_PREPARED) {
            pause();
            return;
        } else if (state == STATE_PAUSED) {
            return;
        } else if (dataSource == null) {
            Log.e(TAG, "prepareAsync: url can not be null!");
            return;
        } else if (state == STATE_ERROR) {
            release();
        }
        // The state is changed before the texture check, so an onSurfaceTextureAvailable posted
        // later sees a non-idle state and attaches the surface itself.
        state = STATE_PREPARING;
        mediaPlayer = new MediaPlayer();
        // A texture that arrived before this player goes to it now.
        if (isAvailable()) {
            setVideoSurface(getSurfaceTexture());
        }
        // With looping on, the player restarts on every completion, and the listener is still
        // notified each time.
        mediaPlayer.setOnCompletionListener(player -> {
            if (looping) {
                player.start();
            }
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            DebugLog.error(TAG, "onError: " + "what = " + what + "  extra = " + extra);
            state = STATE_ERROR;
            return true;
        });
        mediaPlayer.setOnInfoListener((player, what, extra) -> {
            DebugLog.debug(TAG, "onInfo: " + "what = " + what + "  extra = " + extra);
            // For this one what/extra pair, with looping on, playback is paused, sought to 1 ms
            // and restarted after a 50 ms sleep on the calling thread. True is returned whether
            // looping is on or not.
            if (what == 804 && extra == -1004) {
                if (looping) {
                    try {
                        player.pause();
                        player.seekTo(1);
                        Thread.sleep(50L);
                        player.start();
                    } catch (Exception ignore) {
                    }
                }
                return true;
            }
            return false;
        });
        try {
            mediaPlayer.setDataSource(dataSource);
            // Neither starts playback nor changes state; requestLayout makes onMeasure use the new
            // dimensions.
            mediaPlayer.setOnPreparedListener(player -> {
                videoWidth = player.getVideoWidth();
                videoHeight = player.getVideoHeight();
                requestLayout();
                if (prepareListener != null) {
                    prepareListener.onPrepared(ListVideoView.this);
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // The state is still PREPARING here, so release goes through and returns the view to
            // STATE_IDLE.
            release();
        }
    }

    public void start() {
        // Runs mediaPlayer.start from PREPARING, PAUSED or ERROR. If it throws, the state is left
        // unchanged.
        if (state == STATE_PREPARED) {
            return;
        } else if (state == STATE_IDLE) {
            Log.e(TAG, "start: status error! Current state is " + state);
            return;
        }
        try {
            mediaPlayer.start();
            state = STATE_PREPARED;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (state == STATE_PAUSED) {
            return;
        } else if (state == STATE_PREPARING) {
            return;
        } else if (state == STATE_IDLE) {
            Log.e(TAG, "start: status error! Current state is " + state);
            return;
        }
        // Pauses only while the player is actually playing; otherwise the state stays as it was.
        if (mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.pause();
                state = STATE_PAUSED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        if (state == STATE_IDLE) {
            return;
        }
        // The state becomes IDLE only if release does not throw; on failure the old player
        // reference and state remain.
        try {
            mediaPlayer.release();
            mediaPlayer = null;
            state = STATE_IDLE;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        // Callbacks arriving off the main thread are reposted to it, so state and mediaPlayer are
        // touched from one thread only.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            post(() -> onSurfaceTextureAvailable(surface, width, height));
            return;
        }
        // A texture that arrives while no player exists is given to the player by prepareAsync.
        if (state != STATE_IDLE) {
            setVideoSurface(surface);
        }
    }

    /**
     * Gives the player a surface on the texture, releasing the one it had before.
     */
    private void setVideoSurface(SurfaceTexture texture) {
        if (videoSurface != null) {
            videoSurface.release();
        }
        videoSurface = new Surface(texture);
        mediaPlayer.setSurface(videoSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Remeasures so the scale type is applied against the new size.
        requestLayout();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture; the Surface wrapped around
        // it is released here.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            post(() -> onSurfaceTextureDestroyed(surface));
            return true;
        }
        if (state != STATE_IDLE) {
            // The player is detached before its Surface is released below.
            mediaPlayer.setSurface(null);
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * 监听视频播放完成
     */
    public interface OnCompletionListener {
        void onCompletion();
    }

    /**
     * 监听视频准备完成
     */
    public interface OnPrepareListener {
        void onPrepared(ListVideoView v);
    }

    /**
     * Listeners are read when the callback fires, so they may be set after prepareAsync as long as
     * it is before preparation or completion.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnPrepareListener(OnPrepareListener listener) {
        this.prepareListener = listener;
    }

    /**
     * Takes effect on the next measure pass; no layout is requested here.
     */
    public void setScaleType(@ScaleType int type) {
        this.scaleType = type;
    }
}
