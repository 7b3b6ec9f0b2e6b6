/*
 * Maps player state events to the overlay shown when no video is playing, which can be a loading
 * indicator, a retry prompt or a replay prompt. The view gets this plugin through setPlugin.
 * restoreVideoInfo passes the player's current video info back to setVideoInfo.
 */
package com.youku.cloud.player.controls;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;

public class NoPlayingPlugin extends AbsPlugin {
    private NoPlayingView view;

    public NoPlayingPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);

        view = new NoPlayingView(playerContext.getActivity(), playerContext.getLayerManager(), config.getLayer());
        view.setPlugin(this);
        playerContext.getEventBus().register(this);
        mAttachToParent = true;
    }

    public void restoreVideoInfo() {
        getPlayerContext().getPlayer().setVideoInfo(getPlayerContext().getPlayer().getVideoInfo());
    }

    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_failed", threadMode = ThreadMode.POSTING, priority = 1)
    public void onGetVideoInfoFailed(Event event) {
        // A failed video-info request gets the same retry prompt as a player error.
        view.show();
        view.showRetry();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_new_request",
            "kubus://player/notification/on_loading_start", "kubus://player/notification/on_loading_end",
            "kubus://player/notification/on_player_preparing", "kubus://player/notification/on_player_prepared",
            "kubus://player/notification/on_player_error", "kubus://player/notification/on_player_completion", "kubus://player/notification/on_player_pause"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onPlayerStateChanged(Event event) {
        // Switches on the event type string, so each case label must match a subscribed type
        // exactly.
        switch (event.type) {
            case "kubus://player/notification/on_new_request":
            case "kubus://player/notification/on_player_preparing":
            case "kubus://player/notification/on_loading_start":
                // New request, preparing and loading start all show the loading state.
                view.show();
                view.showLoading();
                break;
            case "kubus://player/notification/on_player_prepared":
            case "kubus://player/notification/on_loading_end":
                // Prepared and loading end hide the overlay, whatever prompt it held.
                view.hide();
                break;
            case "kubus://player/notification/on_player_error":
                view.show();
                view.showRetry();
                break;
            case "kubus://player/notification/on_player_completion":
                view.show();
                view.showReplay();
                break;
            // on_player_pause is subscribed but lands here, so pausing leaves the overlay as it
            // was.
            default:
                break;
        }
    }
}
