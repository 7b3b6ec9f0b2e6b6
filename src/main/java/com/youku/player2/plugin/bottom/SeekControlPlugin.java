/*
 * Subscribes to the player's playback and seek notifications on the event bus and turns them into
 * protected hooks that subclasses override: paused, started, video ready, position, buffer
 * percent, seek progress and new video. Those playback hooks are empty here. UI-driven seeks are
 * posted back to the bus as seek start, change and stop events through GestureSeekController. The
 * suppressUpdates flag goes up when a gesture seek starts and down when it stops. While it is up,
 * position and buffering notifications are dropped so that playback reports do not move the bar
 * under the user's drag. Seek notifications reach the hooks only when their "is_gesture" entry is
 * true.
 */
package com.youku.player2.plugin.bottom;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player2.plugin.gesture.GestureSeekController;
import com.youku.playerservice.PlayerParams;

import java.util.Map;

public class SeekControlPlugin extends AbsPlugin {
    /**
     * True between the start and stop of a gesture seek. It is set both by the local
     * begin/endGestureSeek calls and by seek start/stop events flagged as gestures, and it is read
     * by the position and buffering handlers.
     */
    protected boolean suppressUpdates;

    public SeekControlPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
    }

    public void seekFromBar(int progress) {
        // Each drag position, in milliseconds, is published as a seek-changed event on the bus
        // rather than applied to the player here.
        GestureSeekController.postSeekChanged(getPlayerContext().getEventBus(), progress, false);
    }

    protected void onPaused() {
    }

    protected void onPositionUpdate(int position) {
    }

    protected void onSeekProgress(int progress) {
    }

    protected void onNewVideo(PlayerParams param) {
    }

    protected void onPlayerStart() {
    }

    public void onPlayPauseClick() {
    }

    public void onBufferPercent(int percent) {
    }

    protected void onVideoReady() {

    }

    /**
     * Raised when a gesture seek-start event arrives, so position updates stop moving the bar
     * during the drag.
     */
    protected void onGestureSeekStart(int progress) {
        suppressUpdates = true;
    }

    /**
     * Lowered on the gesture seek-stop event so that playback positions drive the bar again.
     */
    protected void onGestureSeekStop(int progress) {
        suppressUpdates = false;
    }

    /**
     * Posts the stop event, then lowers the flag so that later position updates move the bar
     * again.
     */
    public void endGestureSeek(int progress) {
        GestureSeekController.postSeekStop(getPlayerContext().getEventBus(), progress, false);
        suppressUpdates = false;
    }

    public void beginGestureSeek(int progress) {
        // Set before posting, so position and buffering notifications that arrive from then on are
        // already ignored.
        suppressUpdates = true;
        GestureSeekController.postSeekStart(getPlayerContext().getEventBus(), progress, false);
    }

    @Subscribe(eventType = "kubus://player/notification/on_buffering_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onBufferingChange(Event event) {
        // Dropped during a gesture seek so that buffering reports do not change the bar mid-drag.
        if (suppressUpdates) {
            return;
        }
        @SuppressWarnings("unchecked") final
        Map<String, Object> data = (Map<String, Object>) event.data;
        // An event without a payload is ignored.
        if (data == null) {
            return;
        }
        // The "percent" entry goes to onBufferPercent, which BottomPlugin hands to the view to
        // scale onto the seek bar maximum.
        onBufferPercent((Integer) data.get("percent"));
    }

    @Subscribe(eventType = "kubus://player/notification/on_current_position_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onCurrentPositionUpdate(Event event) {
        if (suppressUpdates) {
            return;
        }
        @SuppressWarnings("unchecked") final
        Map<String, Object> data = (Map<String, Object>) event.data;
        if (data == null) {
            return;
        }
        // Treated as milliseconds by the subclass view, which divides it by 1000 for the bar.
        int currentPosition = (Integer) data.get("currentPosition");
        int buffer = (Integer) data.get("buffer");
        onPositionUpdate(currentPosition);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 1, threadMode = ThreadMode.POSTING)
    public void onError(Event event) {
        @SuppressWarnings("unchecked") final
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer what = (Integer) data.get("what");
        Integer extra = (Integer) data.get("extra");
    }

    @Subscribe(priority = 1, eventType = "kubus://player/notification/on_new_request",
            threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        final Map<String, Object> data = (Map<String, Object>) event.data;
        // The "play_video_info" entry is the PlayerParams passed to onNewVideo.
        PlayerParams param = (PlayerParams) data.get("play_video_info");
        onNewVideo(param);
    }

    @Subscribe(priority = 1, eventType = "kubus://player/notification/on_player_pause",
            threadMode = ThreadMode.POSTING)
    public void onPause(Event event) {
        onPaused();
    }

    @Subscribe(priority = 1, eventType = "kubus://player/notification/on_real_video_start",
            threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        // on_real_video_start maps to onVideoReady, separately from on_player_start, which maps to
        // onPlayerStart.
        onVideoReady();
    }

    @Subscribe(priority = 1, eventType = "kubus://player/notification/on_seek_changed",
            threadMode = ThreadMode.POSTING)
    public void onSeekChanged(Event event) {
        @SuppressWarnings("unchecked") final
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer progress = (Integer) data.get("progress");
        Boolean fromBar = (Boolean) data.get("is_gesture");
        // Only seeks whose "is_gesture" entry is true update the UI; progress is passed on
        // unchanged in milliseconds.
        if (fromBar) {
            onSeekProgress(progress);
        }
    }

    @Subscribe(priority = 1, eventType = "kubus://player/notification/on_seek_start",
            threadMode = ThreadMode.POSTING)
    public void onSeekStart(Event event) {
        @SuppressWarnings("unchecked") final
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer progress = (Integer) data.get("progress");
        Boolean fromBar = (Boolean) data.get("is_gesture");
        // Only gesture seeks raise suppressUpdates through onGestureSeekStart; other seeks leave
        // it as it is.
        if (fromBar) {
            onGestureSeekStart(progress);
        }
    }

    @Subscribe(priority = 1, eventType = "kubus://player/notification/on_seek_stop",
            threadMode = ThreadMode.POSTING)
    public void onSeekStop(Event event) {
        @SuppressWarnings("unchecked") final
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer progress = (Integer) data.get("progress");
        Boolean fromBar = (Boolean) data.get("is_gesture");
        // Mirrors onSeekStart, lowering the flag only for gesture seeks.
        if (fromBar) {
            onGestureSeekStop(progress);
        }
    }

    @Subscribe(priority = 1, eventType = "kubus://player/notification/on_player_start",
            threadMode = ThreadMode.POSTING)
    public void onStart(Event event) {
        onPlayerStart();
    }

}
