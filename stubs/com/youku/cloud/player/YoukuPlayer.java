// Stand-in for the video platform SDK's player com.youku.cloud.player.YoukuPlayer (the SDK is not
// served): a small local player, android.media.MediaPlayer drawing into a TextureView in the display
// container, with no controls of its own. It plays direct URLs (playVideo) and downloaded videos
// (playLocalVideo: the segments of the download's playlist one after another, or a file path).
// Turning a platform vid into a stream needs the platform's video-info service, which can't be had
// here: playVideo(vid) of a vid reports ERROR_NO_VIDEO_INFO to the listeners, as a plain stand-in
// for that service.
package com.youku.cloud.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.youku.cloud.download.DownLoadManager;
import com.youku.download.DownInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class YoukuPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, TextureView.SurfaceTextureListener {

    /**
     * No stream for the vid: the video-info service can't be had.
     */
    public static final int ERROR_NO_VIDEO_INFO = -12;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PlayerListener> listeners = new ArrayList<>();
    private final Runnable positionTick = new Runnable() {
        @Override
        public void run() {
            for (PlayerListener l : new ArrayList<>(listeners)) {
                l.onPositionChanged(getCurrentPosition());
            }
            handler.postDelayed(this, 1000);
        }
    };

    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * The parts of the current video and where each starts in it (ms).
     */
    private final List<String> sources = new ArrayList<>();
    private final List<Integer> starts = new ArrayList<>();
    private int totalDuration;
    private int index;
    private int pendingSeek;
    private boolean prepared;
    private boolean pausedByLifecycle;
    private boolean fullScreen;
    private int orientationBefore = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public YoukuPlayer(Activity activity) {
        this.activity = activity;
    }

    public void setDisplayContainer(ViewGroup container) {
        TextureView view = new TextureView(activity);
        view.setSurfaceTextureListener(this);
        container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Plays a direct URL; a platform vid ends in ERROR_NO_VIDEO_INFO.
     */
    public void playVideo(String vid, String password) {
        sources.clear();
        starts.clear();
        if (vid != null && vid.contains("://")) {
            sources.add(vid);
            starts.add(0);
            totalDuration = 0;
            open(0, 0);
        } else {
            release();
            postError(ERROR_NO_VIDEO_INFO, "no video info for " + vid);
        }
    }

    /**
     * Plays the finished download of vid, or vid as a file path.
     */
    public void playLocalVideo(String vid, String password) {
        sources.clear();
        starts.clear();
        totalDuration = 0;
        DownInfo info = DownLoadManager.getInstance().getDownInfoByVid(vid);
        if (info != null && info.isDone()) {
            readPlaylist(info.getM3u8Path());
        } else if (vid != null && new File(vid).isFile()) {
            sources.add(vid);
            starts.add(0);
        }
        if (sources.isEmpty()) {
            release();
            postError(ERROR_NO_VIDEO_INFO, "no local video for " + vid);
        } else {
            open(0, 0);
        }
    }

    /**
     * The playlist a download writes: "#EXTINF:seconds" lines, each followed by a segment file.
     */
    private void readPlaylist(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            int start = 0;
            int seconds = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    seconds = Integer.parseInt(line.substring(8).split(",")[0].trim());
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    sources.add(line);
                    starts.add(start);
                    start += seconds * 1000;
                }
            }
            totalDuration = start;
        } catch (Exception e) {
            sources.clear();
            starts.clear();
        }
    }

    private void open(int part, int seek) {
        releaseMediaPlayer();
        index = part;
        pendingSeek = seek;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        for (PlayerListener l : new ArrayList<>(listeners)) {
            l.onStartLoading();
        }
        try {
            mediaPlayer.setDataSource(sources.get(part));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            releaseMediaPlayer();
            postError(MediaPlayer.MEDIA_ERROR_UNKNOWN, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (pendingSeek > 0) {
            mp.seekTo(pendingSeek);
        }
        boolean first = index == 0 && pendingSeek == 0;
        mp.start();
        handler.removeCallbacks(positionTick);
        handler.post(positionTick);
        for (PlayerListener l : new ArrayList<>(listeners)) {
            l.onEndLoading();
            if (first) {
                l.onPrepared(totalDuration > 0 ? totalDuration : mp.getDuration());
            }
            l.onPlayStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (index + 1 < sources.size()) {
            open(index + 1, 0);
            return;
        }
        handler.removeCallbacks(positionTick);
        for (PlayerListener l : new ArrayList<>(listeners)) {
            l.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releaseMediaPlayer();
        postError(what, "media error " + what + "/" + extra);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        for (PlayerListener l : new ArrayList<>(listeners)) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                l.onStartLoading();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                l.onEndLoading();
            }
        }
        return false;
    }

    /**
     * Reported after the current call returns, as an answer of the service would be.
     */
    private void postError(final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener l : new ArrayList<>(listeners)) {
                    l.onError(code, message);
                }
            }
        });
    }

    /**
     * Goes on after pause; after stop or release the video opens again from its start.
     */
    public void start() {
        if (mediaPlayer == null) {
            if (!sources.isEmpty()) {
                open(0, 0);
            }
        } else if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            handler.post(positionTick);
            for (PlayerListener l : new ArrayList<>(listeners)) {
                l.onPlayStart();
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(positionTick);
            for (PlayerListener l : new ArrayList<>(listeners)) {
                l.onPlayPause();
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        releaseMediaPlayer();
    }

    public void release() {
        releaseMediaPlayer();
    }

    public void replay() {
        if (!sources.isEmpty()) {
            open(0, 0);
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        int part = 0;
        while (part + 1 < starts.size() && starts.get(part + 1) <= position) {
            part++;
        }
        if (part == index) {
            mediaPlayer.seekTo(position - starts.get(part));
        } else {
            open(part, position - starts.get(part));
        }
    }

    public int getCurrentPosition() {
        if (mediaPlayer == null || !prepared) {
            return 0;
        }
        return starts.get(index) + mediaPlayer.getCurrentPosition();
    }

    private void releaseMediaPlayer() {
        handler.removeCallbacks(positionTick);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Full screen is landscape with no status bar.
     */
    public void setFullScreen(boolean full) {
        if (full == fullScreen) {
            return;
        }
        fullScreen = full;
        if (full) {
            orientationBefore = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.setRequestedOrientation(orientationBefore);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        for (PlayerListener l : new ArrayList<>(listeners)) {
            l.onFullScreenChanged(full);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * The stand-in draws no controls of its own, so there is nothing to show or hide.
     */
    public void setControlVisible(boolean visible) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            start();
        }
    }

    public void onPause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            pausedByLifecycle = true;
            pause();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        releaseMediaPlayer();
        listeners.clear();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
