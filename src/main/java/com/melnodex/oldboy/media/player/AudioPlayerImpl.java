/*
 * Singleton player that loads the playlist's current track into a StoryMediaPlayer and passes its
 * events on to the registered callbacks. play() stops the previous track, reads the current bean
 * from PlaybackManager's playlist, sets the global buffer thresholds, sets pendingStart and posts
 * CHECK_DUR_MSG. PlaybackHandler then launches PlayRunnable once the message arrives or once the
 * download length is large enough. PlayRunnable binds the listeners and calls play on the player;
 * PreparedListener then settles the duration and starts the progress timer. stop() drops the
 * player, cancels the timer and clears per-track state, so each new track begins with it.
 */
package com.melnodex.oldboy.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.melnodex.media.player.MediaPlayerBase;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.storage.StoragePaths;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppConstants;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.media.StoryMediaPlayer;
import com.melnodex.oldboy.media.MediaEvents.PlayControlListener;
import com.melnodex.oldboy.media.MediaEvents.PlaybackListener;
import com.melnodex.oldboy.media.MediaEvents.PlayerCallback;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.utils.MediaNotificationController;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Timer;
import java.util.TimerTask;

import com.melnodex.duonewslib.util.StringUtils2;

/**
 *基于StoryMediaPlayer的播放器实现
 *
 */
public class AudioPlayerImpl implements AudioPlayer {
    private static final String TAG = "AudioPlayerImpl";
    private static final String DOWNLOAD_FAIL_EVENT = "DownloadFail";
    private static final String START_EXCEPTION_EVENT = "StartException";
    private static final String PLAYING_ERROR_EVENT = "PlayingError";
    private static final String ASL_FAIL_EVENT = "AslFail";
    private static final String ASL_FAIL_NO_NET_EVENT = "AslFailNoNet";
    /**
     * The three WMA limits act as floors applied through Math.max in setBufferSizes, and only when
     * the codec argument is "wma".
     */
    private static final int WMA_START_LEN_MAX = 200 * 1000;
    private static final int WMA_PAUSE_LEN_MIN = 100 * 1000;
    private static final int WMA_RESUME_LEN_MAX = 200 * 1000;
    private static final int START_FACTOR_LOW = 5; // 开始时初始缓存的因子
    private static final int PAUSE_FACTOR = 3; // 暂停缓冲的因子
    private static final int RESUME_FACTOR_LOW = 5; // 恢复播放缓冲的因子
    private static final int AAC_START_LEN = 64 * 2046; // AAC开始播放时的缓冲长度
    private static final int AAC_PAUSE_LEN = 10 * 2048; // AAC暂停时的最小缓冲长度
    /**
     * Created eagerly during class initialisation; getInstance() returns this one object.
     */
    private static AudioPlayerImpl INSTANCE = new AudioPlayerImpl();
    /**
     * Active player: assigned from defaultPlayer in initPlayer() and set to null by stop(), so
     * methods that may run on other threads copy it into a local before use.
     */
    MediaPlayerBase player;
    /**
     * Created on first use and kept across tracks, so every track reuses the same StoryMediaPlayer
     * object.
     */
    private MediaPlayerBase defaultPlayer; //默认的mediaPlayer
    private MediaPlayerBase backupPlayer;

    private String url;
    private String localPath;
    private Timer progressTimer;
    private long fileLength;
    /**
     * Last download length reported for the current track; PlaybackHandler compares it with
     * BUFFER_START_LEN and fileLength.
     */
    long downloaded;
    private boolean resumeRequested;

    /**
     * 当前歌曲总时长
     */
    int duration;

    /**
     * Track being played, taken from the playlist's current bean in play(); PlaybackHandler
     * compares its mRid with msg.arg2 to drop messages meant for other tracks.
     */
    CommonBean currentBean;

    private Handler handler;
    /**
     * 重试播放次数
     */
    int retryCount = 0;

    /**
     * 当前循环模式
     */
    int playMode = 1;
    boolean loopFlag = false;

    long prevDuration = 0;

    // 使用seek播放某时刻的歌曲
    int seekPosition;

    /**
     * 对MediaPlayer播放状态的监听
     */
    private MediaPlayerBase.PlayerBufferListener bufferListener = new BufferListener(this);
    /**
     * Each listener holds a reference back to this instance and is attached to the player in
     * initPlayer().
     */
    private MediaPlayerBase.PlayerPreparedListener prepareListener = new PreparedListener(this);
    private MediaPlayerBase.PlayerErrorListener errorListener = new PlayErrorListener(this);
    MediaPlayerBase.PlayerCompletionListener completionListener = new CompletionListener(this);

    int skipCount = 0;
    long lastSeekTime = 0;

    /**
     * 为true时使用更大的初始缓冲
     */
    boolean highBitrate = false;

    private long prevPlayTimer;

    int seekCount = 0;
    private long startTime = 0;

    // 当前播放进度对应的文件位置
    private int currentPosition = 0;

    int state = 0;

    /**
     * Ignores its argument and always plays the current bean of the playlist held by
     * PlaybackManager's audio controller. An empty playlist, or a bean without mDUrl, only shows a
     * toast and leaves the player stopped.
     */
    @Override
    public synchronized void play(CurPlaylist playlist) {
        AppConstants.RESTART_APP = false;
        stop();
        notifyPlayerCallback(true);
        CurPlaylist li = PlaybackManager.getAudioController().getPlaylist();
        if (li == null || li.size() == 0) {
            CustomToast.showLong("该音频无法播放");
            return;
        }

        currentBean = li.getCurBean();
        if (StringUtils2.isEmpty(currentBean.mDUrl)) {
            CustomToast.showLong("该音频无法播放");
            return;
        }
        // A known bean duration is reported at once, before the player has prepared; zero means
        // unknown and is not reported.
        duration = currentBean.mDuration;
        if (duration != 0) {
            notifyDuration((long) duration);
        }

        notifyBeanChanged(currentBean.mRid);
        url = currentBean.mDUrl;
        // Any url containing "mp3" is sized as 128 kbps MP3 and everything else as 48 kbps AAC;
        // for example 48 gives a start threshold of 130944 and a pause threshold of 20480.
        if (url != null && url.indexOf("mp3") != -1) {
            setBufferSizes(128, "mp3");
        } else {
            setBufferSizes(48, "aac");
        }

        // The handler starts PlayRunnable on CHECK_DUR_MSG. This flag must be set after stop(),
        // which clears it.
        pendingStart = true;
        // CHECK_DUR_MSG is 0, the case label PlaybackHandler uses to launch a pending start.
        playHandler.sendEmptyMessage(CHECK_DUR_MSG);


    }

    /**
     * Rebinds all four listeners on every call because stop() discards the player reference, while
     * the defaultPlayer object survives between tracks.
     */
    private void initPlayer() {
        if (defaultPlayer == null) {
            defaultPlayer = new StoryMediaPlayer();
        }
        player = defaultPlayer;
        player.setCompletionListener(completionListener);
        player.setBufferListener(bufferListener);
        player.setPreparedListener(prepareListener);
        player.setErrorListener(errorListener);

    }

    /**
     * Moves the playlist cursor with getNext(). When a bean follows, it plays it through
     * play(null), which reads that new current bean, and notifyCompleted() then fires after the
     * new track is queued. At the last track only a toast appears, although the current track has
     * already been stopped. Returns true in every case.
     */
    @Override
    public boolean next() {
        highBitrate = false;
        skipCount = 0;
        DebugLog.info(TAG, "下一首");
        stop();
        CurPlaylist playlist = PlaybackManager.getAudioController().getPlaylist();
        if (playlist != null) {
            CommonBean bean = playlist.getNext();

            if (bean == null) { // 已经是最后一首
                CustomToast.showShort("没有下一首了");
            } else {
                play(null);
                notifyCompleted();
            }
        }
        return true;
    }

    /**
     * Same as next(), but moves back with getPrev() and sends no completion event.
     */
    @Override
    public boolean previous() {
        highBitrate = false;
        skipCount = 0;
        DebugLog.info(TAG, "上一首");
        stop();
        CurPlaylist playlist = PlaybackManager.getAudioController().getPlaylist();
        if (playlist != null) {
            CommonBean bean = playlist.getPrev();

            if (bean == null) { // 已经是第一首
                CustomToast.showShort("没有上一首了");
            } else {
                play(null);
            }
        }
        return true;
    }

    /**
     * 获取音频时长,线程中调用可能出错，做保护
     */
    @Override
    public int getDuration() {
        // Copying the field first means a concurrent stop() that sets player to null cannot cause
        // a NullPointerException between the check and the call.
        MediaPlayerBase player = this.player;
        if (player == null) {
            return 0;

        }
        return player.getDuration();

    }

    public int getPosition() {
        MediaPlayerBase player = this.player;
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    /**
     * Seeking to exactly a non-zero duration counts as finishing the track and jumps to the next
     * one. Otherwise the seek is passed on only when the player is prepared and is either playing
     * or paused; any other state, or an exception, returns false.
     */
    @Override
    public boolean seek(int position) {
        try {
            if (position == duration && this.duration != 0) {
                next();
                return true;
            } else if (player == null) {
                return false;
            } else if (!player.isPrepared()) {
                return false;
            }
            if (!player.isPlaying() && !player.isPaused()) {
                return false;
            }

            player.seekTo(position);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPlayStart() {
        notifyPlayStart();
    }

    @Override
    public boolean isPlaying() {
        MediaPlayerBase player = this.player;
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return null;
    }

    @Override
    public boolean hasError() {
        return false;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Pauses only a playing player and reports the paused state; the notification is refreshed
     * even when nothing changed.
     */
    @Override
    public void pause() {
        MediaPlayerBase player = this.player;
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            this.player.pause();
            notifyPlayingState(true);
        }
        MediaNotificationController.getInstance().updateNotification();
    }

    /**
     * Unlike pause(), resumes without checking the player state and always reports the playing
     * state.
     */
    @Override
    public void resume() {
        MediaPlayerBase player = this.player;
        if (player != null) {
            player.resume();
            notifyPlayingState(false);
        }
        MediaNotificationController.getInstance().updateNotification();
    }

    /**
     * Clears pendingStart so that a queued CHECK_DUR_MSG cannot start the old track, stops and
     * drops the player, cancels the progress timer and resets per-track state. If any step throws,
     * the rest is skipped and the second notification refresh does not run. currentBean, duration,
     * highBitrate and skipCount are kept.
     */
    @Override
    public void stop() {
        retryCount = 0;
        seekCount = 0;
        try {
            pendingStart = false;
            MediaNotificationController.getInstance().updateNotification();

            if (player != null) {
                player.stop();
                player = null;
            }
            if (progressTimer != null) {
                progressTimer.purge();
                progressTimer.cancel();
                progressTimer = null;
            }
            resetState();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        MediaNotificationController.getInstance().updateNotification();
    }

    /**
     * Unlike stop(), leaves the player, the progress timer and pendingStart untouched and only
     * clears the fields handled by resetState().
     */
    @Override
    public void reset() {
        resetState();
    }

    public static AudioPlayerImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Three-way toggle: pause when playing, resume when paused, otherwise call start on the
     * player.
     */
    @Override
    public void togglePlayPause() {
        MediaPlayerBase player = this.player;
        if (player != null) {
            if (player.isPlaying()) {
                this.player.pause();
                notifyPlayingState(true);
            } else if (this.player.isPaused()) {
                this.player.resume();
                notifyPlayingState(false);
            } else {
                this.player.start();
            }
        }
        MediaNotificationController.getInstance().updateNotification();
    }

    /**
     * Returns true when it paused the player and false when it resumed it. It also returns false
     * when there is no player, and true when the player was in neither state, when resumeRequested
     * blocks the resume, or after an exception.
     */
    public boolean togglePlayback() {
        try {
            if (player == null) {
                return false;
            }
            if (player.isPlaying()) {
                player.pause();
                notifyPlayingState(true);
                return true;
            } else if (player.isPaused() && !resumeRequested) {
                player.resume();
                notifyPlayingState(false);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 打印日志
     */
    private synchronized void writeLog(String eventName) {
        File dir = new File(StoragePaths
                .getDirectory(12));
        if (!dir.exists()) {
            dir.mkdir();
        }
        try {
            File savedfile = new File(dir, "playController_log.txt");
            if (!savedfile.exists()) {
                savedfile.createNewFile();
            }
            // Rebuilds the whole file in memory: each existing line gets its "\n" back, then
            // eventName is added with no trailing newline, and the next call's read supplies the
            // separator; for example, a file holding "A" becomes "A\nB" after writeLog("B").
            String readLine = new String();
            String oldStr = new String();
            try (BufferedReader br = new BufferedReader(new FileReader(savedfile))) {
                while ((readLine = br.readLine()) != null) {
                    oldStr += readLine + "\n";
                }
            }
            oldStr = oldStr + eventName;
            DebugLog.debug(TAG, "savedfile==" + savedfile);
            savedfile.createNewFile();
            // FileOutputStream truncates the file, so the rebuilt text replaces the old content;
            // any failure is only printed.
            try (FileOutputStream fos = new FileOutputStream(savedfile)) {
                fos.write(oldStr.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The thresholds are written to global AppConstants fields, so they apply to every reader of
     * those fields, not only this player. Each value is bitrate × factor × 128 and is compared
     * with download lengths. For example, 128 kbps MP3 gives start 81920, pause 49152 and resume
     * 81920, and with highBitrate the start becomes 163840.
     */
    private void setBufferSizes(int bitrate, String codec) {
        if (highBitrate) {
            AppConstants.BUFFER_START_LEN = bitrate * 10 * 128;
        } else {
            AppConstants.BUFFER_START_LEN = bitrate * START_FACTOR_LOW * 128;
        }
        AppConstants.BUFFER_PAUSE_LEN = bitrate * PAUSE_FACTOR * 128;
        AppConstants.BUFFER_RESUME_LEN = bitrate * RESUME_FACTOR_LOW * 128;
        if (codec.equals("wma")) {
            AppConstants.BUFFER_START_LEN = Math.max(AppConstants.BUFFER_START_LEN, WMA_START_LEN_MAX);
            AppConstants.BUFFER_PAUSE_LEN = Math.max(AppConstants.BUFFER_PAUSE_LEN, WMA_PAUSE_LEN_MIN);
            AppConstants.BUFFER_RESUME_LEN = Math.max(AppConstants.BUFFER_RESUME_LEN,
                    WMA_RESUME_LEN_MAX);
        } else if (codec.equals("aac")) {
            // For AAC the start threshold ignores bitrate: it is 130944, or 5237760 with
            // highBitrate, and the pause threshold is at least 20480.
            if (highBitrate) {
                AppConstants.BUFFER_START_LEN = AAC_START_LEN * 40;
            } else {
                AppConstants.BUFFER_START_LEN = AAC_START_LEN;
            }
            AppConstants.BUFFER_PAUSE_LEN = Math.max(AppConstants.BUFFER_PAUSE_LEN, AAC_PAUSE_LEN);
        }

        DebugLog.error(TAG, "start: " + AppConstants.BUFFER_START_LEN
                + ", pause: " + AppConstants.BUFFER_PAUSE_LEN
                + ", resume: " + AppConstants.BUFFER_RESUME_LEN);
        DebugLog.error(TAG, "bitrate: " + bitrate + " kbps");
    }

    /**
     * Each notify method maps an event onto a differently named PlayerCallback method: completion
     * to onStop, play progress to onDuration, duration to onSeek, download length to onProgress,
     * paused state to onMute.
     * Listeners must read them this way.
     */
    void notifyCompleted() {
        if (playerCallback != null) {
            playerCallback.onStop();
        }
    }

    /**
     * notifyCacheEmpty and notifyBuffering go to cacheCallback, not playerCallback, as onPause and
     * onResume.
     */
    void notifyCacheEmpty() {
        if (cacheCallback != null) {
            cacheCallback.onPause();
        }
    }

    void notifyBuffering() {
        if (cacheCallback != null) {
            cacheCallback.onResume();
        }
    }

    void notifyTrackChanged() {
        if (playerCallback != null) {
            playerCallback.onMusicChanged(false, currentBean);
        }
    }

    void notifyPlayStart() {
        if (playerCallback != null) {
            playerCallback.onStart();
        }
    }

    /**
     * The rid argument is not used; the callback always receives currentBean.
     */
    void notifyBeanChanged(int rid) {
        if (playerCallback != null) {
            playerCallback.onSwitch(false, currentBean);
        }
    }

    void notifyPlayProgress(long progress) {
        if (playerCallback != null) {
            playerCallback.onDuration(false, progress);
        }
    }

    void notifyDownloadProgress(long progress) {
        if (playerCallback != null) {
            playerCallback.onBuffer(false, progress);
        }
    }

    void notifyDuration(long duration) {
        if (playerCallback != null) {
            playerCallback.onSeek(false, duration);
        }
    }

    void notifyDownloadChanged(long pos) {
        if (playerCallback != null) {
            playerCallback.onProgress(false, pos);
        }
    }

    void notifyBufferState(int percent, int startPercent, int endPercent) {
        if (playerCallback != null) {
            playerCallback.onStatusChanged(false, percent, startPercent, endPercent);
        }
    }

    /**
     * The notification is refreshed even when no callback is set.
     */
    void notifyPlayingState(boolean isPause) {
        if (playerCallback != null) {
            playerCallback.onMute(isPause);
        }
        MediaNotificationController.getInstance().updateNotification();
    }


    void notifyPlayerCallback(boolean start) {
        if (playerCallback != null) {
            playerCallback.onLoading(start);
        }
    }

    /**
     * 报告错误
     *
     * @param strPrompt
     */
    private void reportBug(String strPrompt) {
        // Prefixes the prompt with the class name before sending it as a bug event.
        UmengInit.Ins_Analytics.sendBugEvent("AudioPlayerImpl" + strPrompt);
    }

    /**
     * 报告错误带异常信息
     *
     * @param strPrompt
     */
    private void reportBugWithException(String strPrompt, Exception cause) {
        UmengInit.Ins_Analytics.sendBugEvent("AudioPlayerImpl" + strPrompt, cause);
    }

    /**
     * Built with no Looper argument, so it is bound to the Looper of the thread that initialises
     * this class, because that thread constructs INSTANCE.
     */
    private Handler playHandler = new PlaybackHandler();
    /**
     * Each setter replaces the previous listener, and each notify method skips the call when its
     * callback is null.
     */
    private PlayerCallback playerCallback = null;
    private PlaybackListener cacheCallback = null;

    private PlayControlListener errorCallback = null;

    public void setPlayerCallback(PlayerCallback callback) {
        playerCallback = callback;
    }

    public void setCacheCallback(PlaybackListener callback) {
        cacheCallback = callback;
    }

    public void setErrorCallback(PlayControlListener callback) {
        errorCallback = callback;
    }

    public AudioPlayerImpl() {
        DebugLog.error("AudioPlayerImpl", "PlayController()");
    }

    // 等待缓冲足够后启动播放线程
    boolean pendingStart;

    /**
     * Must stay equal to the literal case 0 in PlaybackHandler, because that label is not written
     * in terms of this field.
     */
    static int CHECK_DUR_MSG = 0;

    /**
     * Handles four message kinds. 0 starts a pending track directly. The three large codes carry
     * the file length, the downloaded length and errors, each tagged with the track's mRid in arg2
     * and ignored when it differs from currentBean. Any exception thrown while handling is
     * swallowed by the outer catch.
     */
    private class PlaybackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case 0: { // CHECK_DUR_MSG: the player streams the url itself, so a pending start begins here
                    if (!started && pendingStart) {
                        started = true;
                        pendingStart = false;
                        // Called through run() rather than on a new thread, so the player setup
                        // for this path happens on the handler's thread.
                        new PlayRunnable().run();
                    }
                    break;
                }
                case 134217729: { // 设置文件总长度
                    if (currentBean.mRid == msg.arg2) {
                        // arg1 holds the total length, which is stored and forwarded through
                        // notifyDownloadChanged.
                        fileLength = (Integer) msg.arg1;
                        notifyDownloadChanged(fileLength);
                        DebugLog.debug(TAG, "fileLength " + fileLength + ": download:" + downloaded);
                    } else {
                        DebugLog.debug(TAG, "o, 不是这首歌1");
                    }
                    break;
                }
                case 134217730: {// 设置下载音频的当前长度
                    if (currentBean.mRid == msg.arg2) {
                        downloaded = msg.arg1;
                        notifyDownloadProgress(downloaded);
                        DebugLog.debug(TAG, "Downlaodlen " + downloaded);

                        // Playback also starts here, on the first length update for the current
                        // track that reaches BUFFER_START_LEN while a start is pending. Clearing
                        // pendingStart and setting started make later updates skip this block, so
                        // each track gets one PlayRunnable.
                        if (!started
                                && pendingStart
                                && ((downloaded >= AppConstants.BUFFER_START_LEN)
                                )) {
                            bufferTime = downloaded;
                            started = true;
                            pendingStart = false;
                            DebugLog.debug(TAG, "启动播放线程");
                            int result = 0;
                            if (downloaded < fileLength) {
                                result = -1;
                            } else if (downloaded == fileLength) {
                                result = 0;
                            } else {
                                result = 1;
                            }
                            // Here PlayRunnable gets its own thread named "PlayNetRunnable",
                            // unlike the direct run in case 0.
                            Thread m = new Thread(new PlayRunnable());
                            m.setName("PlayNetRunnable");
                            m.start();
                        }
                        // 下载完成后重新发送CHECK_DUR_MSG消息
                        if (downloaded == fileLength) {
                            bufferTime = downloaded;

                            DebugLog.debug(TAG, "发送CHECK_DUR消息，重新加载,length:" + ((Integer) msg.arg1) + "，mFileLength："
                                    + fileLength);
                            // Case 0 starts playback only while started is false and pendingStart
                            // is set. A file whose full length stays below BUFFER_START_LEN, such
                            // as 50000 against the MP3 threshold of 81920, therefore starts here;
                            // after an earlier start this resend does nothing.
                            playHandler.sendEmptyMessage(CHECK_DUR_MSG);
                            handler = null;
                        }
                    } else {
                        DebugLog.debug(TAG, "o, 不是这首歌2");
                    }
                    break;
                }
                case 134217731: {// 处理播放错误
                    if (currentBean.mRid == msg.arg2) {
                        DebugLog.debug(TAG, "播放控制 收到错误" + msg.obj);
                        // With a live player, only "cacheFileRemoved" is acted on, by stopping and
                        // replaying the track from scratch; other errors are ignored while it
                        // plays.
                        if (player != null && !player.isStopped()) {
                            if ((msg.obj).equals("cacheFileRemoved")) {
                                DebugLog.debug(TAG, "收到错误 (msg.obj).equals(cacheFileRemoved)");
                                stop();
                                CustomToast.showShort("缓存文件被删除,重新为您播放");
                                play(null);
                            } else {
                                DebugLog.debug(TAG, "收到错误 其他");
                                return;
                            }
                        } else {
                            if (msg.obj.equals("cacheFileRemoved")) {
                                stop();
                                CustomToast.showShort("缓存文件被删除,重新为您播放");
                                play(null);
                            } else {
                                DebugLog.debug(TAG, "播放控制 收到错误 其他错误");
                                // play(null) calls stop(), which resets retryCount to 0, so the
                                // count is saved first and then restored plus one. With the limit
                                // of 2, the third such error goes to exceptionHandle.
                                if (retryCount < 2) {
                                    int retries = retryCount;
                                    play(null);
                                    retryCount = retries + 1;
                                } else {
                                    exceptionHandle((Exception) msg.obj);
                                }
                            }
                        }
                    } else {
                        DebugLog.debug(TAG, "o, 不是这首歌3");
                    }
                    break;
                }
                default:
                    break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set when PlayRunnable is launched for the current track; it blocks another launch until
     * resetState() clears it.
     */
    boolean started;
    long bufferTime;

    /**
     * Reports the failure to analytics, appends a line to the on-device log, then stops and moves
     * to the next track, or shows a toast when there is none.
     */
    private void exceptionHandle(Exception e) {
        reportBugWithException(" DownloadFail: media " + currentBean.mName + "url = " + url + " error msg: ", e);
        UmengInit.Ins_Analytics.sendEvent("PlayFail", DOWNLOAD_FAIL_EVENT);

        if (currentBean != null) {
            writeLog("下载中错误 " + currentBean.mName);
            DebugLog.debug("test", "下载中错误 " + currentBean.mName);
        }
        notifyPlayerCallback(false);
        notifyBufferState(currentBean.mRid, 1, 9);
        stop();
        next();
    }

    /**
     * Polls every second after a one-second delay, on the Timer's own thread, and acts only while
     * the player is playing. The file position scales fileLength by the played fraction:
     * fileLength 1000000, position 30000 and duration 120000 give 250000.
     */
    final void startProgressTimer() {
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (player != null && player.isPlaying()) {
                        final int currentSeconds = player.getCurrentPosition();
                        if (duration != 0) {
                            currentPosition = (int) (fileLength * currentSeconds / duration);
                        }
                        notifyPlayProgress(currentSeconds);
                    }
                } catch (Exception e) {
                    // 计时器中的异常忽略
                }
            }
        }, 1000, 1000);
    }

    /**
     * Clears per-track fields only. currentBean, duration, highBitrate, skipCount, retryCount and
     * pendingStart are left for play(), stop(), next() and previous() to manage.
     */
    private void resetState() {

        startTime = 0;
        currentPosition = 0;

        localPath = "";
        url = "";

        fileLength = 0;
        downloaded = 0;

        started = false;
        resumeRequested = false;

        seekPosition = 0;
        prevDuration = 0;

        loopFlag = false;


        playMode = 1;
        state = 0;

        handler = null;
        bufferTime = 0;
        prevPlayTimer = 0;
    }

    /**
     * A bean that DownloadManager2 holds plays from its saved file when that path contains the app
     * package name or storage permission is granted; otherwise the remote url is kept. When the
     * bean is not held but its resource is reported ready, that download entry is deleted and the
     * url is streamed. Any exception moves on to the next track.
     */
    private class PlayRunnable implements Runnable {
        @Override
        public void run() {
            try {
                DebugLog.info(TAG, "PlayRunnable.run()");
                notifyPlayerCallback(true);
                initPlayer();
                // 已下载的资源从本地文件播放
                if (DownloadManager2.getInstance().containsBean(currentBean)) {
                    String savedPath = DownloadManager2.getFilePath(currentBean);
                    if (savedPath.contains(App.pkgName) || PermissionHelper.hasStoragePermission()) {
                        url = savedPath;
                    }
                }
                else if (DownloadManager2.getInstance().isResReady(currentBean.mRid)) {
                    DownloadManager2.getInstance().deleteDownload(currentBean.mPid, currentBean.mRid);
                }
                player.play(url);
            } catch (Exception e) {
                try {
                    highBitrate = true;
                    next();
                } catch (Exception ex) {
                }
            }
        }
    }

    private void reserved() {
    }
}
