// Stand-in for the video platform SDK's com.youku.oneplayer.PlayerContext (not served; small and real): per-player host
// holding the activity, the event bus, layers, the player core, services and the host-side notifiers.
package com.youku.oneplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.kubus.EventBus;
import com.youku.playerservice.PlayEventListener;
import com.youku.playerservice.PlayerCore;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.UpsRequest;

import java.util.HashMap;
import java.util.Map;

public class PlayerContext {
    private final Activity activity;
    private final EventBus eventBus = new EventBus();
    private final PlayerEventPoster playerListener = new PlayerEventPoster(eventBus);
    private final PluginManager pluginManager = new PluginManager(this);
    private final ConfigurationNotifier configurationNotifier = new ConfigurationNotifier();
    private final WindowHelper windowHelper = new WindowHelper();
    private final Map<String, Object> services = new HashMap<>();
    private final Bundle extras = new Bundle();
    private final Bundle preferences = new Bundle();
    private final UpsRequest config = new UpsRequest();
    private ILMLayerManager<ViewGroup> layerManager;
    private PlayerCore playerCore;
    private ViewGroup playerContainer;
    private View videoView;

    public PlayerContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public Context getAppContext() {
        return activity.getApplicationContext();
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public ILMLayerManager<ViewGroup> getLayerManager() {
        return layerManager;
    }

    public void setLayerManager(ILMLayerManager<ViewGroup> layerManager) {
        this.layerManager = layerManager;
    }

    public PlayerCore getPlayer() {
        return playerCore;
    }

    public void setPlayerCore(PlayerCore playerCore) {
        this.playerCore = playerCore;
        // the core's pause, resume and quality change reach the bus as the host's player notifications
        playerCore.addPlayEventListener(new PlayEventListener() {
            @Override
            public void onPlayerPause() {
                playerListener.postPlayerPause();
            }

            @Override
            public void onPlayerResume() {
                playerListener.postPlayerStart();
            }

            // QualityChanger's report of a quality change: mode (1 restart, 2 smooth), from and to
            @Override
            public void onPlayerInfoChanged(int type, int value, int extra) {
                playerListener.postChangeQuality(type, value, extra);
            }
        });
    }

    /** The request settings the player core is created with (BasePlayerPlugin). */
    public UpsRequest getConfig() {
        return config;
    }

    /** The params of the current play request, null before the core exists. */
    public PlayerParams getPlayerParams() {
        return playerCore != null ? playerCore.getPlayVideoInfo() : null;
    }

    /** Receives the core's callbacks and posts them on the bus; the host calls its post* methods. */
    public PlayerEventPoster getPlayerListener() {
        return playerListener;
    }

    public void registerService(String name, Object service) {
        services.put(name, service);
    }

    public Object getService(String name) {
        return services.get(name);
    }

    /** The view group the player is shown in (sized by OrientationController). */
    public ViewGroup getPlayerContainer() {
        return playerContainer;
    }

    public void setPlayerContainer(ViewGroup playerContainer) {
        this.playerContainer = playerContainer;
    }

    public View getVideoView() {
        return videoView;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConfigurationNotifier getConfigurationNotifier() {
        return configurationNotifier;
    }

    public WindowHelper getWindowHelper() {
        return windowHelper;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Bundle getPreferences() {
        return preferences;
    }
}
