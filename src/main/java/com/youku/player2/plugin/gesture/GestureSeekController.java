/*
 * Turns horizontal scroll deltas into a seek position. startSeek captures the player's current
 * position and duration. Each scrollSeek moves the position and clamps it to the duration.
 * stopSeek posts the final value and resets it to -1. Each stage posts an on_seek_* event with
 * progress and is_gesture, and DlnaPlugin forwards the stop position to the projection.
 */
package com.youku.player2.plugin.gesture;

import android.view.View;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.oneplayer.PlayerContext;
import com.youku.player2.plugin.bottom.BottomView;

import java.util.HashMap;
import java.util.Map;

public class GestureSeekController {

    private GesturePlugin plugin;

    private View view;

    private int progress;

    private int maxProgress;

    /**
     * Overwritten on every scrollSeek, so this starting value is never used for a seek.
     */
    private int progressSensitivity = 5000;

    private boolean enabled = true;

    public GestureSeekController(GesturePlugin plugin, View view) {
        progress = -1;
        this.plugin = plugin;
        this.view = view;
    }

    /**
     * 开始seek
     */
    public static void postSeekStart(EventBus eventBus, int progress, boolean isGesture) {
        final Event event = new Event("kubus://player/notification/on_seek_start");
        final Map<String, Object> params = new HashMap<>(4);
        params.put("progress", progress);
        params.put("is_gesture", isGesture);
        event.data = params;
        eventBus.post(event);
    }

    public void startSeek() {
        if (!enabled) {
            return;
        }
        progress = getPlayerContext().getPlayer().getCurrentPosition();
        maxProgress = getPlayerContext().getPlayer().getDuration();
        postSeekStart(getPlayerContext().getEventBus(), progress, true);
    }

    public void scrollSeek(float delta) {
        if (!enabled) {
            return;
        }

        // Integer division makes one pixel of scroll equal a quarter of duration per view width.
        // Example: duration 3600000 and width 1080 give 3600000 / 1080 = 3333, then / 4 = 833.
        // Durations under four times the width give 0, and the scroll leaves progress unchanged.
        progressSensitivity = maxProgress / view.getWidth() / 4;
        // The delta is subtracted because a rightward move arrives as a negative distance: delta
        // -10 with sensitivity 833 adds 8330.
        progress = (int) (progress - delta * progressSensitivity);
        // Clamps to [0, maxProgress] so overshooting scrolls stop at either end of the video.
        if (progress > maxProgress) {
            progress = maxProgress;
        } else if (progress < 0) {
            progress = 0;
        }
        postSeekChanged(getPlayerContext().getEventBus(), progress, true);
    }

    public static void postSeekStop(EventBus eventBus, int progress, boolean isGesture) {
        final Event event = new Event("kubus://player/notification/on_seek_stop");
        final Map<String, Object> params = new HashMap<>(4);
        params.put("progress", progress);
        params.put("is_gesture", isGesture);
        event.data = params;
        eventBus.post(event);
    }

    public void stopSeek() {
        if (!enabled) {
            return;
        }
        postSeekStop(getPlayerContext().getEventBus(), progress, true);
        // -1 marks that no gesture seek is in progress until the next startSeek.
        progress = -1;
    }

    /**
     * 跳转进度改变
     */
    public static void postSeekChanged(EventBus eventBus, int progress, boolean isGesture) {
        final Event event = new Event("kubus://player/notification/on_seek_changed");
        final Map<String, Object> params = new HashMap<>(4);
        params.put("progress", progress);
        // Besides the raw progress, a display string formatted by BottomView is included for seek
        // preview UI.
        params.put("time", BottomView.formatTime(progress));
        params.put("is_gesture", isGesture);
        event.data = params;
        eventBus.post(event);
    }

    public PlayerContext getPlayerContext() {
        return plugin.getPlayerContext();
    }
}
