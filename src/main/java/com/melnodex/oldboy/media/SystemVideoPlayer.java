/*
 * Wraps an Android MediaPlayer behind the DuoMediaPlayer and MediaController.MediaPlayerControl
 * interfaces, tracking the player's actual playState beside the targetState callers last asked
 * for. A context must be set first; then setting a source (setVideoUri, setDataSource or play) or
 * a display (setDisplay or setSurface) calls openVideo, which returns early until both are present
 * and otherwise builds a fresh MediaPlayer and prepares it asynchronously. The inner listener
 * classes then move playState to PREPARED, COMPLETED or ERROR and forward each event to the
 * inherited listener, and each playState change is reported through notifyPlayStateChanged.
 * Position and duration queries return 0 or -1 until the player is past PREPARING.
 */
package com.melnodex.oldboy.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.MediaController;

import com.melnodex.oldboy.log.DebugLog;

import java.io.IOException;

/**
 * 系统播放器
 */
@SuppressLint("NewApi")
public final class SystemVideoPlayer extends DuoMediaPlayer implements MediaController.MediaPlayerControl {
    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_COMPLETED = 5;
    private static final String TAG = "SystemVideoPlayer";
    private Uri uri;
    private int duration;

    /**
     * openVideo uses surfaceHolder when both it and surface are set; at least one must be non-null
     * before a player can be opened.
     */
    private SurfaceHolder surfaceHolder = null;
    private Surface surface = null;
    /**
     * playState is what the player is doing, targetState what was requested; e.g. start() during
     * PREPARING leaves playState PREPARING but sets targetState PLAYING.
     */
    private int playState = STATE_IDLE;
    private int targetState = STATE_IDLE;

    private boolean pausable;
    private boolean seekBackwardAllowed;
    private boolean seekForwardAllowed;
    /**
     * A seek requested before the player could seek, held until start() applies it; 0 means none
     * is pending.
     */
    private int seekPosition;
    // 播放跳转监听
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = null;

    private Context context;
    /**
     * Last percentage from the buffering callback, reset to 0 on each open.
     */
    private int bufferPercentage;
    // 是否自动开始播放
    protected boolean autoStart = true;

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingUpdateListener();

    // 防止出错之后，有可能仍然会回调onCompletion，加一个变量，以后可以判断此标志
    private boolean hasError;

    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener();

    private MediaPlayer.OnErrorListener errorListener = new ErrorListener();

    private MediaPlayer mediaPlayer = null;
    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener();

    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeChangedListener();

    private int videoHeight;

    private int videoWidth;

    public static SystemVideoPlayer newInstance() {
        return new SystemVideoPlayer();
    }

    /**
     * Gate for every query and control call: PREPARED, PAUSED, PLAYING and COMPLETED pass, and a
     * null player never does.
     */
    private boolean isInPlaybackState() {
        // 只要在这三个状态之外，都可以播放
        return (mediaPlayer != null
                && playState != STATE_ERROR
                && playState != STATE_IDLE
                && playState != STATE_PREPARING);
    }

    /**
     * Opening is attempted each time a source or display arrives, so returning silently while a
     * piece is missing is expected rather than an error.
     */
    private void openVideo() {
        if (uri == null || (surfaceHolder == null && surface == null) || context == null) {
            return;
        }

        // Passing false drops any previous player but keeps targetState, so a start() requested
        // before the reopen is still recorded.
        releaseMediaPlayer(false);

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            // Clears the cached duration so getDuration reads it again from the new player.
            duration = -1;
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnErrorListener(errorListener);
            bufferPercentage = 0;
            mediaPlayer.setDataSource(context, uri);

            if (surfaceHolder != null)
                mediaPlayer.setDisplay(surfaceHolder);
            else
                mediaPlayer.setSurface(surface);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            if (seekCompleteListener != null) {
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            }
            // prepareAsync returns at once; PreparedListener later moves the state to PREPARED.
            mediaPlayer.prepareAsync();
            playState = STATE_PREPARING;
            notifyPlayStateChanged(playState);
        } catch (IOException ex) {
            Log.w(TAG, "Unable to open content: " + uri, ex);
            // Each failure marks both states ERROR and routes through errorListener with
            // MEDIA_ERROR_UNKNOWN and extra 0, so the outer listener hears of it as it would of a
            // playback error.
            playState = STATE_ERROR;
            targetState = STATE_ERROR;
            notifyPlayStateChanged(playState);
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open content: " + uri, ex);
            playState = STATE_ERROR;
            targetState = STATE_ERROR;
            notifyPlayStateChanged(playState);
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } catch (Exception e) {
            playState = STATE_ERROR;
            targetState = STATE_ERROR;
            notifyPlayStateChanged(playState);
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
    }



    /**
     * Handles errors from MediaPlayer and from openVideo; returning false tells MediaPlayer the
     * error was not handled, and it then calls onCompletion.
     */
    class ErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            DebugLog.debug(TAG, "onError: " + what + "," + extra);
            // An error with what -1 and extra 0 is reported as handled and leaves every state
            // unchanged.
            if (what == -1 && extra == 0) {
                DebugLog.debug(TAG, "onError 1, return true");
                return true;
            }
            playState = STATE_ERROR;
            notifyPlayStateChanged(playState);
            DebugLog.debug(TAG, "onError, set play state : error");

            targetState = STATE_ERROR;
            // If the outer listener handles the error, no completion callback follows; otherwise
            // hasError marks the coming onCompletion as the end of a failure.
            if (listener != null && listener.onError(SystemVideoPlayer.this, what, extra)) {
                DebugLog.debug(TAG, "onError 2, return true");
                return true;
            }
            DebugLog.debug(TAG, "onError 3, return false, will cause oncompletion");
            hasError = true;
            return false;
        }
    }

    // 播放结束的监听
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // A completion more than 10 seconds short of the duration, with no prior error, goes
            // to the listener as an error with extra -1004 and leaves the state unchanged; e.g.
            // duration 600000 ms at position 300000 ms gives a gap of 300000 > 10000. In ERROR
            // these reads return -1 and 0, so the check cannot fire there.
            int duration = getDuration();
            DebugLog.debug(TAG, "onCompletion, 收到播放完毕的通知, curpos:" + getCurrentPosition() + ",duration:" + duration);
            // 此处判断一下，如果播放没到尽头，但最后回调的onCompletion
            // 当做IO错误处理
            if (getDuration() - getCurrentPosition() > 1000 * 10 && !hasError) {
                DebugLog.debug(TAG, "onCompletion, 收到播放完毕的通知,但是没到真正的尾部，当做IO错误处理, 以便可以继续缓冲在线资源");
                if (listener != null) {
                    listener.onError(SystemVideoPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
                }
                return;
            }

            playState = STATE_COMPLETED;
            DebugLog.debug(TAG, "onCompletion listener, set play state : completed");
            notifyPlayStateChanged(playState);

            // A real end marks both states COMPLETED, then asks the listener to check its cache.
            targetState = STATE_COMPLETED;
            if (listener != null) {
                listener.onCacheCheck(SystemVideoPlayer.this);
            }
        }
    }

    class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Stored so getBufferPercentage can answer while a player exists.
            bufferPercentage = percent;
            if (listener != null) {
                listener.onBufferingUpdate(SystemVideoPlayer.this, percent);
            }
        }
    }

    class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The stored size is read back from the player, while the listener gets the callback's
            // own width and height.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (listener != null) {
                listener.onVideoSizeChanged(SystemVideoPlayer.this, width, height);
            }
        }
    }


    @Override
    public boolean canPause() {
        return pausable;
    }

    @Override
    public boolean canSeekBackward() {
        return seekBackwardAllowed;
    }

    @Override
    public boolean canSeekForward() {
        return seekForwardAllowed;
    }

    @Override
    public int getBufferPercentage() {
        int per = 0;
        // Returns 0 once the player is released, even though the last percentage is still held.
        if (mediaPlayer != null) {
            per = bufferPercentage;
        }
        return per;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            // A positive duration is cached after the first read; outside playback states the
            // cache is reset and -1 is returned.
            if (duration > 0) {
                return duration;
            }
            duration = mediaPlayer.getDuration();
            return duration;
        }
        duration = -1;
        return duration;
    }

    @Override
    public void release() {
        releaseMediaPlayer(true);
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public void reset() {
        // Clears the error flag, releases the player with targetState back to IDLE, then tells
        // observers through notifyReset.
        hasError = false;
        releasePlayer();
        notifyReset(true);
    }

    @Override
    public void resume() {
        start();
    }

    public int getTargetState() {
        return targetState;
    }

    public void releasePlayer() {
        releaseMediaPlayer(true);
    }

    @Override
    public void pause() {
        // Only a player that is actually playing is paused and moves to PAUSED; targetState
        // becomes PAUSED in every case.
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                playState = STATE_PAUSED;
                DebugLog.debug(TAG, "pause, set play state : paused");
                notifyPlayStateChanged(playState);
            }
        }
        targetState = STATE_PAUSED;
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Every prepared stream is marked pausable and seekable both ways; onPrepared does not
            // start playback itself.
            playState = STATE_PREPARED;
            DebugLog.debug(TAG, "onPrepared, set play state : prepared");
            notifyPlayStateChanged(playState);

            // Get the capabilities of the player for this stream
            seekForwardAllowed = true;
            seekBackwardAllowed = true;
            pausable = true;

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            if (listener != null) {
                listener.onPrepared(SystemVideoPlayer.this);
            }
        }
    }

    /**
     * 私有的工具类，停止播放歌曲，并回收一些资源。
     *
     * @param clearTargetState
     */
    private void releaseMediaPlayer(boolean clearTargetState) {
        // Does nothing when no player is open, so repeated calls send no further notification;
        // stop failures are printed, release failures ignored, and the reference is dropped either
        // way.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }
            mediaPlayer = null;

            playState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            DebugLog.debug(TAG, "release, set play state : idle");
            notifyPlayStateChanged(playState);
        }
    }

    @Override
    public void seekTo(int msec) {
        // E.g. seekTo(5000) while PREPARING stores 5000; a later start() calls seekTo(5000) again,
        // which now seeks and resets the saved value to 0.
        if (isInPlaybackState()) {
            try {
                mediaPlayer.seekTo(msec);
            } catch (Exception e) {
                e.printStackTrace();
            }
            seekPosition = 0;
        } else {
            seekPosition = msec;
        }
    }

    /**
     * 判断是否和要设置的context一样。
     *
     * @param context
     * @return
     */
    public boolean isSameContext(Context context) {
        // Compares by reference; false while no context is set.
        return this.context != null && this.context == context;
    }

    public void setContext(Context context) {
        // Nothing is reopened here; openVideo reads this context on the next source or display
        // change.
        this.context = context;
    }

    @Override
    public void start() {
        // When not yet playable this only records targetState PLAYING.
        if (isInPlaybackState()) {
            if (seekPosition > 0)
                seekTo(seekPosition);
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playState = STATE_PLAYING;
            DebugLog.debug(TAG, "start play, set play state : playing");
            notifyPlayStateChanged(playState);
        }
        targetState = STATE_PLAYING;
    }

    /**
     * Applies a measure spec to a wanted size; e.g. size 800 gives 600 under AT_MOST 600, 600
     * under EXACTLY 600 and 800 under UNSPECIFIED, and an unknown mode keeps the size.
     */
    public int resolveSize(int size, int measureSpec) {
        int result = size;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.UNSPECIFIED:
                /* Parent says we can be as big as we want. Just don't be larger
                 * than max size imposed on ourselves.
                 */
                result = size;
                break;

            case View.MeasureSpec.AT_MOST:
                /* Parent says we can be as big as we want, up to specSize.
                 * Don't be larger than specSize, and don't be larger than
                 * the max size imposed on ourselves.
                 */
                result = Math.min(size, specSize);
                break;

            case View.MeasureSpec.EXACTLY:
                // No choice. Do what we are told.
                result = specSize;
                break;
        }
        return result;
    }

    public void setDataSource(String path) {
        setVideoUri(Uri.parse(path));
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public void setLooping(boolean looping) {
        // Applies only to the player now open and is a no-op when none exists.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * Only players opened after this call receive the listener, since openVideo attaches it at
     * creation.
     */
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setVideoUri(Uri uri) {
        // Clears any pending seek and tries to open at once.
        this.uri = uri;
        seekPosition = 0;
        openVideo();
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // A null holder releases the player and resets targetState; a non-null one reopens the
        // current uri on it.
        surfaceHolder = holder;
        if (holder != null) {
            openVideo();
        } else {
            release();
        }
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    public void setSurface(Surface mSurface) {
        // Same rule as setDisplay: null releases, non-null reopens the current uri on this
        // surface.
        surface = mSurface;
        if (mSurface != null) {
            openVideo();
        } else {
            release();
        }
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public boolean play(String path) {
        // After reset and an asynchronous open the player is preparing or not open, so start()
        // here only records targetState PLAYING; true is returned regardless of outcome.
        reset();
        setDataSource(path);
        start();

        return true;
    }

}
