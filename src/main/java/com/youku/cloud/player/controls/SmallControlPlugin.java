/*
 * Drives the bottom PlayerReadyView from player callbacks and event-bus notifications, and turns
 * its taps and seeks into player and screen-mode calls. The constructor creates the view, links it
 * back to this plugin and registers on the event bus, so subscriptions are live as soon as the
 * plugin exists. The view drops updates while it is uninflated, so onInflate re-reads the duration
 * and playing state from the player to catch up.
 */
package com.youku.cloud.player.controls;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player2.plugin.bottom.SeekControlPlugin;
import com.youku.playerservice.PlayerCore;
import com.youku.playerservice.data.PlaybackInfo;

import java.util.Map;

public class SmallControlPlugin extends SeekControlPlugin implements OnInflateListener {

    private PlayerReadyView controlView;

    public SmallControlPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);

        controlView = new PlayerReadyView(playerContext.getContext(), playerContext.getLayerManager(), config.getLayer());
        controlView.setOnInflateListener(this);
        controlView.setPlugin(this);

        // Registration comes after the view is built, because the subscribed handlers call into
        // controlView.
        playerContext.getEventBus().register(this);

        mAttachToParent = true;
    }

    @Override
    protected void onPositionUpdate(int currentPosition) {
        controlView.setProgress(currentPosition);
    }

    @Override
    protected void onSeekProgress(int position) {
        controlView.setProgress(position);
    }

    @Override
    protected void onVideoReady() {
        controlView.showPauseIcon();
    }

    @Override
    protected void onPlayerStart() {
        controlView.showPauseIcon();
    }

    @Override
    protected void onPaused() {
        controlView.showPlayIcon();
    }

    @Override
    public void onPlayPauseClick() {
        PlayerCore playerCore = getPlayerContext().getPlayer();

        // Toggles on the player's actual state, not on the icon shown, so a stale icon cannot make
        // a tap repeat the same action.
        if (playerCore.isPlaying()) {
            playerCore.pause();
        } else {
            playerCore.start();
        }
    }

    public void toggleScreenMode() {
        // Leaving full screen requests mode 0, and entering it requests mode 1. The icon is not
        // changed here but in onScreenModeChange.
        if (ModeManager.isFullScreen(getPlayerContext())) {
            ModeManager.changeScreenMode(getPlayerContext(), 0);
        } else {
            ModeManager.changeScreenMode(getPlayerContext(), 1);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/button/visibility/"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onButtonVisibilityChanged(Event event) {
        controlView.updateFullScreenButton();
    }

    @Subscribe(eventType = {"kubus://player/notification/notify_control_show_change", "kubus://player/notification/notify_control_bottom_show_change"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onControlShowChange(Event event) {
        // event.data must be a Boolean, because unboxing a null throws a NullPointerException.
        boolean show = (boolean) event.data;

        if (show) {
            controlView.show();
        } else {
            controlView.hide();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_success", threadMode = ThreadMode.POSTING, priority = 1)
    public void onGetVideoInfoSuccess(Event event) {
        Map map = (Map) event.data;
        // Expects event.data to be a Map holding a PlaybackInfo under "video_url_info". The
        // duration is in milliseconds, and setDuration converts it to seconds for the bar.
        PlaybackInfo playbackInfo = (PlaybackInfo) map.get("video_url_info");

        controlView.setDuration(playbackInfo.getDurationMs());
    }

    @Override
    public void onInflate() {
        controlView.setDuration(getPlayerContext().getPlayer().getDuration());

        if (getPlayerContext().getPlayer().isPlaying()) {
            controlView.showPauseIcon();
        } else {
            controlView.showPlayIcon();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", threadMode = ThreadMode.POSTING, priority = 1)
    public void onScreenModeChange(Event event) {
        int screenMode = (int) event.data;

        // mode 0 is the small screen, where the button offers full screen
        switch (screenMode) {
            // Modes 1 and 2 both show the small-screen icon, and any other value leaves the icon
            // unchanged.
            case 0:
                controlView.showFullScreenIcon();
                break;
            case 1:
            case 2:
                controlView.showSmallScreenIcon();
                break;
        }
    }
}
