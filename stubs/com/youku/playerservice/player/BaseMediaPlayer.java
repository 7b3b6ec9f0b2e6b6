// Stand-in for the video platform SDK's com.youku.playerservice.player.BaseMediaPlayer: the native Youku engine is not
// served, so this plays through android.media.MediaPlayer (a local path, else the stream's segments one after another
// as one video, else its m3u8 URL) and forwards prepared / real-video start / position / buffering / seek / size / completion / error and a smooth quality switch (switchStream) to the controller.
// The native engine's other reports (slices, ads, CDN, screenshots ...) never come.
package com.youku.playerservice.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.youku.playerservice.AudioSetting;
import com.youku.playerservice.MediaListener;
import com.youku.playerservice.PlayEventListener;
import com.youku.playerservice.PlayStatsListener;
import com.youku.playerservice.UpsRequest;
import com.youku.playerservice.data.MediaSegment;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.data.StreamQuality;
import com.youku.playerservice.statistics.PlayTimeTracker;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnLoadingStatusListenerNoTrack;
import com.youku.uplayer.OnNetworkSpeedPerMinute;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseMediaPlayer implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    enum STATE { IDLE, PREPARING, PREPARED, PLAYING, PAUSE, STOP }

    MediaPlayer mediaPlayer;
    STATE currentState = STATE.IDLE;
    STATE targetState;
    int pendingSeekPosition;
    OnLoadingStatusListener onLoadingStatusListener;
    PlayEventListener onSeekCompleteListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayEventListener preparedListener, completionListener, errorListener, sizeListener, bufferingListener,
            positionListener, realVideoListener, qualityListener;
    private MediaListener mediaListener;
    private PlaybackInfo playbackInfo;
    private Surface surface;
    private String dataSource;
    // the parts played one after another, where each starts in the whole video (ms), and the part playing
    private final List<String> parts = new ArrayList<>();
    private final List<Integer> starts = new ArrayList<>();
    private int part;
    private boolean switching;
    private int total;
    private int volume = 1;
    private double speed;

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (currentState == STATE.PLAYING && positionListener != null) {
                positionListener.onCurrentPositionUpdate(getCurrentPosition(), getDuration());
            }
            if (isInPlaybackState()) handler.postDelayed(this, 1000);
        }
    };

    public void setOnPreparedListener(PlayEventListener l) { preparedListener = l; }
    public void setOnCompletionListener(PlayEventListener l) { completionListener = l; }
    public void setOnBufferingUpdateListener(PlayEventListener l) { bufferingListener = l; }
    public void setOnSeekCompleteListener(PlayEventListener l) { onSeekCompleteListener = l; }
    public void setOnVideoSizeChangedListener(PlayEventListener l) { sizeListener = l; }
    public void setOnErrorListener(PlayEventListener l) { errorListener = l; }
    public void setOnStartLoadingListener(OnLoadingStatusListener l) { onLoadingStatusListener = l; }
    public void setOnCurrentPositionUpdateListener(PlayEventListener l) { positionListener = l; }
    public void setOnADPlayListener(PlayEventListener l) { realVideoListener = l; }
    public void setOnInfoListener(PlayStatsListener l) {}
    public void setOnPreviewChangeListener(PlayEventListener l) {}
    public void setOnSliceStartListener(PlayEventListener l) {}
    public void setOnSliceEndListener(PlayEventListener l) {}
    public void setOnVideoSliceStartListener(PlayEventListener l) {}
    public void setOnVideoSliceEndListener(PlayEventListener l) {}
    public void setOnTimeOutListener(PlayEventListener l) {}
    public void setOnSliceInfoListener(PlayStatsListener l) {}
    public void setOnSubtitleUpdateListener(PlayEventListener l) {}
    public void setOnEndLoadingListener(OnLoadingStatusListenerNoTrack l) {}
    public void setOnScreenShotFinishListener(PlayEventListener l) {}
    public void setOnQualitySmoothChangeListener(PlayEventListener l) { qualityListener = l; }
    public void setOnSpeedUpdateListener(OnNetworkSpeedPerMinute l) {}
    public void setOnVideoRealIpListener(PlayStatsListener l) {}
    public void setOnCountUpdateListener(PlayEventListener l) {}
    public void setOnQualityChangeListener(PlayEventListener l) {}
    public void setOnCpuUsageListener(PlayStatsListener l) {}
    public void setOnDropVideoFramesListener(PlayStatsListener l) {}
    public void setOnVideoIndexUpdateListener(PlayStatsListener l) {}
    public void setOnSpeedVideoStatusListener(PlayEventListener l) {}
    public void setOnCombineVideoListener(PlayEventListener l) {}
    public void setOnNoTrackLoadingListener(PlayEventListener l) {}
    public void setOnDownloadByteNumsListener(PlayStatsListener l) {}
    public void setOnIsInitialListener(PlayStatsListener l) {}
    public void setOnBpParamListener(PlayStatsListener l) {}
    public void setNavigationMessageListener(PlayEventListener l) {}
    public void setOnLoadingMidADStartListener(PlayEventListener l) {}

    public void setConfig(UpsRequest config) {}
    public void setAudioSetting(AudioSetting setting) {}
    public void setMaxWidth(int maxWidth) {}
    public void setReportParams(Map<Integer, String> params) {}
    public void setPlayParams(boolean languageFilter, boolean special, boolean a, boolean b, boolean panorama, int quality) {}
    public void setPanoramaParams(int quality, int duration) {}
    public void setSubtitleTrack(int index, String path) {}
    public void setAudioParams(int profile, float volume, float bvolume) {}
    public void setPlayTimeTracker(PlayTimeTracker tracker) {}
    public void updateVideoSize(int width, int height) {}
    public void changeVideoSize(int width, int height) {}
    /**
     * The view passed here is ignored, so the player gets a surface only through the SurfaceHolder
     * or SurfaceTexture callbacks further down, and this object has to be registered as the view's
     * listener for video to show.
     */
    public void setTextureView(TextureView view) {}

    public void setMediaListener(MediaListener l) { mediaListener = l; }
    public MediaListener getMediaListener() { return mediaListener; }
    public void setPlaybackInfo(PlaybackInfo info) { playbackInfo = info; }
    public String getDataSource() { return dataSource; }
    /**
     * Both rates are fixed at 0 in this stub instead of being measured from the stream being
     * played.
     */
    public double getAvgVideoBitrate() { return 0; }
    public double getVideoFrameRate() { return 0; }

    // the local file/m3u8 path, else the stream's segments' URLs, else its m3u8
    private void sources() {
        parts.clear();
        starts.clear();
        total = 0;
        if (playbackInfo == null) return;
        if (!TextUtils.isEmpty(playbackInfo.getLocalPath())) {
            parts.add(playbackInfo.getLocalPath());
            starts.add(0);
            return;
        }
        List<MediaSegment> segs = playbackInfo.getSegments();
        StreamQuality stream = playbackInfo.getCurrentBitStream();
        if (segs == null && stream != null) {
            segs = stream.getSegs();
            if ((segs == null || segs.isEmpty()) && !TextUtils.isEmpty(stream.getM3u8Url())) {
                parts.add(stream.getM3u8Url());
                starts.add(0);
                return;
            }
        }
        if (segs == null) return;
        for (MediaSegment seg : segs) {
            parts.add(TextUtils.isEmpty(seg.getUrl()) ? seg.getLabel() : seg.getUrl());
            starts.add(total);
            total += (int) (seg.getDurationSeconds() * 1000);
        }
    }

    public void prepareAsync() {
        sources();
        open(0, playbackInfo != null ? playbackInfo.getSeekTime() : 0);
    }

    // opens one part; the first part's prepare is the video's, a later part just goes on playing
    private void open(final int index, final int seek) {
        releasePlayer();
        part = index;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                currentState = STATE.PREPARED;
                boolean switched = switching;
                switching = false;
                if (index == 0 && !switched && preparedListener != null) preparedListener.onPrepared(p);
                if (seek > 0) p.seekTo(seek);
                if (targetState == STATE.PAUSE) {
                    currentState = STATE.PAUSE;
                } else {
                    startPlayback();
                }
                if (index == 0 && !switched && realVideoListener != null) realVideoListener.onRealVideoStart();
                if (switched && qualityListener != null) qualityListener.onQualityChangeSuccess();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (index + 1 < parts.size()) {
                    open(index + 1, 0);
                    return;
                }
                currentState = STATE.STOP;
                if (completionListener != null) completionListener.onCompletion(p);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                return error(p, what, extra);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                LoadingListener loading = new LoadingListener(BaseMediaPlayer.this);
                if (onLoadingStatusListener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) loading.onStartLoading();
                if (onLoadingStatusListener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) loading.onEndLoading(null);
                return false;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (bufferingListener != null) bufferingListener.onBufferingUpdate(p, percent);
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer p, int width, int height) {
                if (sizeListener != null) sizeListener.onVideoSizeChanged(p, width, height);
            }
        });
        mp.setOnSeekCompleteListener(new SeekCompleteListener(this));
        String url = dataSource = index < parts.size() ? parts.get(index) : null;
        try {
            if (url == null) throw new IllegalStateException("no playable URL");
            mp.setDataSource(url);
            if (surface != null) mp.setSurface(surface);
            mp.setVolume(volume, volume);
            currentState = STATE.PREPARING;
            mp.prepareAsync();
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer == mp) error(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    private boolean error(MediaPlayer p, int what, int extra) {
        currentState = STATE.STOP;
        return errorListener != null && errorListener.onError(p, what, extra);
    }

    boolean isInPlaybackState() {
        return mediaPlayer != null && (currentState == STATE.PREPARED || currentState == STATE.PLAYING || currentState == STATE.PAUSE);
    }

    public boolean isPrepared() {
        return isInPlaybackState();
    }

    public void startPlayback() {
        if (!isInPlaybackState()) return;
        targetState = null;
        mediaPlayer.start();
        currentState = STATE.PLAYING;
        if (speed > 0) setPlaySpeed(speed);
        handler.removeCallbacks(positionTicker);
        handler.post(positionTicker);
    }

    // a smooth quality switch: the playback info's current stream goes on from the same position
    public void switchStream() {
        if (!isInPlaybackState()) return;
        int position = getCurrentPosition();
        sources();
        int i = partAt(position);
        switching = true;
        open(i, position - (i < starts.size() ? starts.get(i) : 0));
    }

    // the part that plays the whole video's position ms
    private int partAt(int ms) {
        int i = 0;
        while (i + 1 < starts.size() && starts.get(i + 1) <= ms) i++;
        return i;
    }

    public void seekTo(int msec) {
        if (!isInPlaybackState()) return;
        int i = partAt(msec);
        if (i == part) {
            mediaPlayer.seekTo(msec - starts.get(i));
        } else {
            open(i, msec - starts.get(i));
        }
    }

    public void pausePlayer() {
        targetState = STATE.PAUSE;
        if (isInPlaybackState()) {
            mediaPlayer.pause();
            currentState = STATE.PAUSE;
        }
    }

    public void stopPlayer() {
        if (isInPlaybackState()) mediaPlayer.stop();
        if (mediaPlayer != null) currentState = STATE.STOP;
    }

    public void releasePlayer() {
        handler.removeCallbacks(positionTicker);
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        currentState = STATE.IDLE;
        targetState = null;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() || currentState == STATE.STOP && mediaPlayer != null
                ? (part < starts.size() ? starts.get(part) : 0) + mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return total > 0 ? total : isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return isInPlaybackState() ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return isInPlaybackState() ? mediaPlayer.getVideoHeight() : 0;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    public void setPlaySpeed(double speed) {
        this.speed = speed;
        if (Build.VERSION.SDK_INT >= 23 && currentState == STATE.PLAYING) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed((float) speed));
        }
    }

    private void setSurface(Surface s) {
        surface = s;
        if (mediaPlayer != null) mediaPlayer.setSurface(s);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        setSurface(null);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        setSurface(new Surface(texture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
