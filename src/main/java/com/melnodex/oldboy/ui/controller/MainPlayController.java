/*
 * Singleton that sits between the audio engine, the play screen's seek bar and any number of
 * PlayerCallback listeners. Player events arrive through the MainPlayListener relay, which writes
 * the cached duration, position and bean fields here and calls notifyListeners. Buffering and
 * progress updates feed onBufferUpdate and onPlayProgress, which pause playback when the playhead
 * nears the end of the buffered data and resume it once enough is buffered. Seeks, pauses and
 * stops leave as broadcast intents sent through the cached activity, so refreshActivity must run
 * after that activity is recreated.
 */
package com.melnodex.oldboy.ui.controller;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.SeekBar;

import com.melnodex.duonewslib.util.StringUtils2;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.listener.PlayObserver;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppConstants;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.media.MediaEvents;
import com.melnodex.oldboy.media.VolumeController;
import com.melnodex.oldboy.media.data.PlayMode;
import com.melnodex.oldboy.media.player.AudioPlayerImpl;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MainPlayController implements SeekBar.OnSeekBarChangeListener {
    private static MainPlayController instance = null;
    private final String tag = "MainPlayController";
    /**
     * Seek bar scale in steps. toProgress, the buffer checks and the seek handlers all write 200
     * as a literal, so they must change together with this value.
     */
    private final int maxProgress = 200;
    private long lastSeekTime = 0;
    /**
     * duration and bufferedPosition form the buffering pair set by onBufferUpdate, and
     * totalDuration and position form the playback pair set by onPlayProgress. Each pair is turned
     * into 0..200 steps.
     */
    long duration = 0;
    long totalDuration = 0;
    private long position = 0;
    private long bufferedPosition = 0;
    /**
     * While a finger drags the seek bar, onPlayProgress leaves position untouched.
     */
    private boolean isTracking = false;
    /**
     * Set when onPlayProgress pauses for lack of buffered data, and cleared when onBufferUpdate
     * resumes.
     */
    private boolean isBuffering = false;
    private boolean isPlayerReady = false;
    CommonBean currentBean = null;
    boolean isLoading = false;
    private List<MediaEvents.PlayerCallback> listeners = new ArrayList<>();
    private MediaEvents.PlayerCallback playerListener = new MainPlayListener(this);
    private boolean playing;
    /**
     * Captured when the singleton is built; a later activity instance is picked up only through
     * refreshActivity or onResume.
     */
    FragmentActivity activity = (FragmentActivity) AppRuntimeState.MainActivity;

    interface PlayerAction {
        void accept(MediaEvents.PlayerCallback playerCallback);
    }

    private MainPlayController() {
    }

    public static MainPlayController getInstance() {
        if (instance == null) {
            instance = new MainPlayController();
        }
        return instance;
    }

    public void refreshActivity() {
        this.activity = (FragmentActivity) AppRuntimeState.MainActivity;
    }

    public boolean isPlaying2() {
        return PlaybackManager.getAudioController().isPlaying();
    }

    public void onResume() {
        refreshActivity();
    }

    public void sendStopBroadcast() {
        activity.sendBroadcast(new Intent("melnodex.child.story.stop"));
    }

    public void onBufferUpdate(long duration, long buffered) {
        this.duration = duration;
        this.bufferedPosition = buffered;
        if (this.duration > 0 && this.bufferedPosition >= 0) {
            long currentDuration = this.duration;
            int buffer0pos;
            long currentBuffered = this.bufferedPosition;
            // A full buffer maps straight to 200 steps. Otherwise, for example, duration 1000 and
            // buffered 250 give 250*200/1000 = 50.
            if (currentDuration == currentBuffered) {
                buffer0pos = 200;
            } else {
                buffer0pos = (int) ((currentBuffered * 200) / currentDuration);
            }
            // Enough data buffered ahead of the playhead again: end the buffering pause
            if (this.isBuffering) {
                // The step gap between buffer and playhead is turned back into duration units.
                // With the buffer at 120, the playhead at 100 and duration 200000, the gap is
                // 20*200000/200 = 20000, and playback resumes if that reaches BUFFER_RESUME_LEN.
                if (((buffer0pos - toProgress(this.totalDuration, this.position)) * this.duration) / 200 >= AppConstants.BUFFER_RESUME_LEN || buffer0pos == 200) {
                    activity.sendBroadcast(new Intent("melnodex.child.story.pause"));
                    DebugLog.debug("MainPlayController", "sendSeekEvent 6");
                    this.isBuffering = false;
                }
            }
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Zeroing this makes the coming onStopTrackingTouch always pass the one-second check, so
        // the throttle only blocks a second stop that arrives without a new start.
        this.lastSeekTime = 0;
        this.isTracking = true;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        long ct = System.currentTimeMillis();
        if (ct - this.lastSeekTime > 1000) {
            this.lastSeekTime = ct;
            int seekProgress = seekBar.getProgress();
            int bufferedProgress = seekBar.getSecondaryProgress();
            // A drop at or beyond the buffered mark seeks only when it lands on the very end,
            // jumping to totalDuration. Any other drop there sends nothing.
            if (seekProgress >= bufferedProgress) {
                if (seekProgress == 200) {
                    sendSeekBroadcast((int) this.totalDuration);
                    DebugLog.debug("MainPlayController", "sendSeekEvent 4");
                }
            } else {
                // Steps are mapped back to a position: totalDuration 300000 at step 50 gives
                // 75000. The four branches below all send this same seek and differ only in their
                // debug tag.
                int pos = (int) ((this.totalDuration * seekProgress) / 200);
                if (this.bufferedPosition == this.duration) {
                    sendSeekBroadcast(pos);
                    DebugLog.debug("MainPlayController", "sendSeekEvent 5");
                } else if (!this.isBuffering && (((bufferedProgress - seekProgress) * this.duration) / 200) <= AppConstants.BUFFER_PAUSE_LEN) {
                    sendSeekBroadcast(pos);
                    DebugLog.debug("MainPlayController", "sendSeekEvent 1");
                } else if (this.isBuffering && (((bufferedProgress - seekProgress) * this.duration) / 200) >= AppConstants.BUFFER_RESUME_LEN) {
                    sendSeekBroadcast(pos);
                    DebugLog.debug("MainPlayController", "sendSeekEvent 2");
                } else {
                    sendSeekBroadcast(pos);
                    DebugLog.debug("MainPlayController", "sendSeekEvent 3");
                }
            }
        }
        // Cleared even when the seek was throttled, so progress updates start again.
        this.isTracking = false;
    }

    public int getPlayPosition() {
        if (this.isPlayerReady) {
            return (int) this.position;
        }
        return 0;
    }

    private int toProgress(long duration, long pos) {
        // A zero duration gives step 0 instead of dividing by zero. Otherwise pos 45000 of 180000
        // gives 200*45000/180000 = 50.
        if (duration == 0) {
            return 0;
        }
        return (int) ((200 * pos) / duration);
    }

    public int getPlayDuration() {
        if (this.isPlayerReady) {
            return (int) this.totalDuration;
        }
        return 0;
    }

    public void seekTo(int pos) {
        if (this.isPlayerReady) {
            sendSeekBroadcast(pos);
        }
    }

    public void removeListener(MediaEvents.PlayerCallback l) {
        this.listeners.remove(l);
    }

    public void addListener(MediaEvents.PlayerCallback l) {
        if (l == null) {
            return;
        }
        // Removing first keeps one entry per listener and moves a re-added listener to the end of
        // the dispatch order.
        this.listeners.remove(l);
        this.listeners.add(l);
        // The relay takes the audio engine's single callback slot, so the listeners hear the player.
        AudioPlayerImpl.getInstance().setPlayerCallback(this.playerListener);
        // Replays the cached bean, times and playing flag at once, so a late listener starts with
        // the current state; the buffer arguments are fixed at 0.
        l.onStoryInfo(this.currentBean, this.totalDuration, this.position, 0, 0, this.playing, false);
    }

    public void startPlay(int sleepSetting, PlayMode playMode) {
        // A positive sleep setting goes to SleepTimer and notifies with CIRCLE instead of the
        // given mode. Zero or less resets the sleep counters first.
        if (sleepSetting > 0) {
            SleepTimer.getInstance().onSleepSet(false, sleepSetting);
            notifyPlayStarted(PlayMode.CIRCLE);
            return;
        }
        SleepTimer.getInstance().finishSleep();
        notifyPlayStarted(playMode);
    }

    private void notifyPlayStarted(final PlayMode mode) {
        // PlayObserver observers are told asynchronously through MessageManager, each time with
        // false.
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAY, new MessageManager.Caller<PlayObserver>() {
            @Override
            public void call() {
                ob.onPlayStateChanged(false);
            }
        });
    }

    private void broadcastAction(String action) {
        sendBroadcastAndLog(null, null, action);
    }

    private void sendBroadcastAndLog(String event, String param, String action) {
        Intent intent = new Intent(action);
        // Sends through MainActivity.Instance rather than the cached activity. The analytics event
        // goes out only for a non-empty event name, and broadcastAction never passes one.
        MainActivity.Instance.sendBroadcast(intent);
        if (!StringUtils2.isEmpty(event)) {
            UmengInit.Ins_Analytics.sendEvent(event, param);
        }
    }

    private void sendSeekBroadcast(int pos) {
        Intent intent = new Intent("melnodex.child.story.seek");
        intent.putExtra("local", false);
        intent.putExtra("pos", pos);
        activity.sendBroadcast(intent);
    }

    public void onPlayProgress(long total, long pos) {
        this.totalDuration = total;
        // totalDuration is stored even when it is zero, but position moves only with a known
        // length and no drag in progress.
        if (this.totalDuration > 0 && !this.isTracking) {
            this.position = pos;
            if (this.totalDuration > 0 && this.position >= 0) {
                int progress = toProgress(this.totalDuration, this.position);
                // Pause while the playhead is too close to the end of the buffered data
                if (this.bufferedPosition != this.duration && this.duration != 0 && !this.isBuffering) {
                    int bufferProgress = toProgress(this.duration, this.bufferedPosition);
                    // With the playhead at step 100, the buffer at 110 and duration 200000, 10000
                    // units remain ahead. If that is within BUFFER_PAUSE_LEN and the buffer is
                    // below step 190, playback pauses. Near the end of the track no pause happens.
                    if (progress < bufferProgress && (((bufferProgress - progress) * this.duration) / 200) <= AppConstants.BUFFER_PAUSE_LEN && bufferProgress < 190) {
                        this.isBuffering = true;
                        broadcastAction("melnodex.child.story.pause");
                    }
                }
            }
        }
    }

    public void onReady() {
    }

    public void onStopped() {
    }

    public void onError() {
    }

    public void onDestroyed() {
    }

    public void togglePause() {
        // Only pauses. When the audio controller reports not playing, nothing is sent or logged.
        if (isPlaying2()) {
            activity.sendBroadcast(new Intent("melnodex.child.story.pause"));
            UmengInit.Ins_Analytics.sendEvent("ActPlayOperate", "VideoPlayOrPause");
        }
    }

    void notifyListeners(PlayerAction action) {
        if (this.listeners != null) {
            for (int i = 0; i < this.listeners.size(); i++) {
                action.accept(this.listeners.get(i));
            }
        }
    }

    void setPausedState(final boolean isMute) {
        // The state flip and the listener fan-out run on the activity's UI thread. playing is the
        // inverse of the flag, and it is the value addListener replays.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainPlayController.this.playing = !isMute;
                MainPlayController.this.notifyListeners(new PauseCallback(isMute));
                if (Build.VERSION.SDK_INT >= 14) {
                    NotificationManager notificationManager = (NotificationManager) MainPlayController.this.activity.getSystemService("notification");
                    boolean paused = isMute;
                }
            }
        });
    }
}
