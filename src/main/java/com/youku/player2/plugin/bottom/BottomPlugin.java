/*
 * Drives the player's bottom control bar: it builds a BottomView on the configured layer,
 * registers itself on the player event bus, and turns player notifications into view updates for
 * the play/pause icon, progress, buffered amount, duration and visibility. Playback and seek
 * events reach it through the hooks that the SeekControlPlugin base calls. Visibility, video-info
 * and screen-mode events are subscribed here directly. Taps come back from the view as
 * onPlayPauseClick and onScreenModeClick, which act on the PlayerCore or ModeManager. The view
 * drops updates sent before it is inflated, so onInflate re-reads duration and playing state from
 * the player.
 */
package com.youku.player2.plugin.bottom;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.playerservice.PlayerCore;
import com.youku.playerservice.data.PlaybackInfo;

import java.util.Map;

public class BottomPlugin extends SeekControlPlugin implements OnInflateListener {
    private BottomView bottomView;

    public BottomPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);

        // The view must have this plugin as controller before any click or seek-bar callback
        // fires, and as inflate listener so that onInflate can sync state once the layout exists.
        bottomView = new BottomView(playerContext.getActivity(), playerContext.getLayerManager(), config.getLayer());
        bottomView.setOnInflateListener(this);
        bottomView.setController(this);
        // Registration is what lets the @Subscribe methods receive bus events; without it no
        // notification reaches the view.
        playerContext.getEventBus().register(this);
        mAttachToParent = true;
    }

    @Override
    protected void onPaused() {
        bottomView.showPlayIcon();
    }

    @Override
    protected void onPlayerStart() {
        bottomView.showPauseIcon();
    }

    @Override
    protected void onPositionUpdate(int progress) {
        bottomView.updateProgress(progress);
    }

    @Override
    public void onPlayPauseClick() {
        PlayerCore player = getPlayerContext().getPlayer();
        // Toggles according to the player's current state, so a single button serves both actions.
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
    }

    public void onScreenModeClick() {
        // Phone-stream videos request screen mode 2 and every other video requests mode 1.
        if (getPlayerContext().getPlayer().getVideoData().isPhoneStream()) {
            ModeManager.changeScreenMode(getPlayerContext(), 2);
        } else {
            ModeManager.changeScreenMode(getPlayerContext(), 1);
        }
    }

    /**
     * Both the general and the bottom-only visibility notification carry a Boolean in event.data
     * and lead to the same show or hide.
     */
    @Subscribe(eventType = {"kubus://player/notification/notify_control_show_change",
            "kubus://player/notification/notify_control_bottom_show_change" }, priority = 1, threadMode = ThreadMode.POSTING)
    public void onControlShowChange(Event event) {
        boolean show = (Boolean) event.data;
        setControlsVisible(show);
    }

    @Subscribe(priority = 1, eventType = "kubus://player/notification/on_get_video_info_success",
            threadMode = ThreadMode.POSTING)
    public void onGetVideoInfoSuccess(Event event) {
        // The payload is a map whose "video_url_info" entry holds the PlaybackInfo, and its
        // millisecond duration sets the seek bar maximum.
        Map<String, Object> event2 = (Map<String, Object>) event.data;
        PlaybackInfo videoInfo = (PlaybackInfo) event2.get("video_url_info");
        bottomView.setDuration(videoInfo.getDurationMs());
    }

    @Override
    public void onInflate() {
        // Updates sent before inflation were dropped by the view, so duration and icon state are
        // pulled from the player here.
        bottomView.setDuration(getPlayerContext().getPlayer().getDuration());
        if (getPlayerContext().getPlayer().isPlaying()) {
            bottomView.showPauseIcon();
        } else {
            bottomView.showPlayIcon();
        }
    }

    /**
     * Empty hook for subclasses, called with each non-null screen mode from onScreenModeChange.
     */
    protected void onScreenModeApplied(int screenMode) {

    }

    @Subscribe(priority = 1, eventType = "kubus://player/notification/on_screen_mode_changed",
            threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        Integer screenMode = (Integer) event.data;
        // A null payload is skipped, so the hook never sees an unboxed null.
        if (screenMode != null) {
            onScreenModeApplied(screenMode);
        }
    }

    /**
     * Positions from gesture seeks move the bar and time text the same way playback positions do.
     */
    @Override
    protected void onSeekProgress(int progress) {
        bottomView.updateProgress(progress);
    }

    @Override
    public void onBufferPercent(int percent) {
        bottomView.setBufferProgress(percent);
    }

    @Override
    protected void onVideoReady() {
        bottomView.showPauseIcon();
    }

    public void setControlsVisible(boolean show) {
        if (show) {
            bottomView.show();
        } else {
            bottomView.hide();
        }
    }
}
