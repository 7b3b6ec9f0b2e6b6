/*
 * Pauses the player when the activity pauses and resumes it once the activity is back and the
 * window has focus. The constructor subscribes it to the player's event bus, to window-focus
 * changes and to the player's ready callback. Two flags gate resuming: paused tracks the activity
 * and windowFocused tracks the window, and resumeIfNeeded resumes only when the activity is not
 * paused, the window is focused and needResume is set. While paused, a ready callback from the
 * player is held and run on the next activity resume.
 */
package com.youku.openplayerbase.plugin.lifecycle;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.PlayerCallbacks;
import com.youku.playerservice.DeferredAction;
import com.youku.playerservice.PlayerCore;

import java.util.Map;

public class LifecycleResumeController implements PlayerCallbacks, LifecycleListener {
    private PlayerContext player;
    private final PlayerCore nativePlayer;

    /**
     * Holds at most one action; a second deferral while paused replaces the first, so only the
     * latest one runs.
     */
    private DeferredAction pendingCallback;
    private boolean paused;

    private boolean windowFocused;
    /**
     * Set on pause when the player was in one of states 4 to 8, set or cleared by the resume-play
     * request event, and cleared once a resume actually happens.
     */
    private boolean needResume;

    public LifecycleResumeController(PlayerContext playerContext) {
        this.player = playerContext;
        nativePlayer = playerContext.getPlayer();

        player.getEventBus().register(this);
        player.getWindowHelper().addWindowFocusChangeListener(this);
        nativePlayer.addReadyCallback(this::deferCallback);

    }

    private boolean isLockPlayChangeActive() {
        Event event = player.getEventBus().getStickyEvent("kubus://audio/request/response_lock_play_change");

        // The sticky event's data is read as a Boolean, and a missing event counts as inactive.
        return event != null && (Boolean)event.data;
    }

    @Subscribe(threadMode = ThreadMode.POSTING, eventType = "kubus://activity/notification/on_activity_pause", priority = 1)
    public void onActivityPause(Event event) {
        paused = true;

        int state = nativePlayer.getCurrentState();
        // Only these states mark the player for a later resume; in any other state it is still
        // paused but will not be resumed.
        if (state == 8 || state == 5 ||
                state == 6 || state == 4 ||
                state == 7) {
            needResume = true;
        }

        // do not pause when lock play change is active
        if (!isLockPlayChangeActive()) {
            nativePlayer.pause();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING, eventType = "kubus://activity/notification/on_activity_resume", priority = 1)
    public void onActivityResume(Event event) {
        paused = false;

        // A held ready callback takes the place of the resume: it runs instead of resumeIfNeeded,
        // and needResume stays as it was.
        if (pendingCallback != null) {
            pendingCallback.proceed();
            pendingCallback = null;
        } else if (!isLockPlayChangeActive()) {
            resumeIfNeeded();
        } else {
            // clear resume state when lock play change is active
            needResume = false;
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy")
    public void onPlayerDestroy(Event event) {
        // Only the event-bus subscription is removed; the focus listener and the ready callback
        // registered in the constructor stay in place.
        player.getEventBus().unregister(this);
    }

    /**
     * sets the needResume flag from the event data
     *
     * @param event data is a map whose boolean entry "value" tells whether to resume
     */
    @Subscribe(eventType = "kubus://player/request/request_player_resume_play_change")
    public void setNeedResume(Event event) {
        Map<String, Object> result = (Map<String, Object>) event.data;
        if (result != null) {
            Boolean v = (Boolean) result.get("value");
            // A missing or null "value" entry clears the flag, while event data that is itself
            // null leaves it unchanged.
            needResume = v != null && v;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;

        // Losing focus only records the state; it does not pause the player.
        if (hasFocus) {
            resumeIfNeeded();
        }
    }

    private void resumeIfNeeded() {
        if (!paused && windowFocused && needResume) {
            nativePlayer.resume();
            needResume = false;
        }
    }

    @Override
    public void deferCallback(DeferredAction action) {
        // While the activity is paused the action is stored instead of run, and onActivityResume
        // proceeds it later.
        if (paused) {
            pendingCallback = action;
        } else {
            action.proceed();
        }
    }
}
