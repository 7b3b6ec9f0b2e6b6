// Stand-in for the video platform SDK's player com.youku.cloud.player.YoukuPlayer (the SDK is not
// served): the SDK's player built from its in-tree parts. setDisplayContainer builds a PlayerContext
// over the container: the layers of raw/default_layer_config, the plugins of raw/player_plugin_config
// created by name (PluginFactory's cloud plugins and the player2/openplayerbase ones), and the
// activity's life cycle and orientation controllers. The player core (PlayerController over the
// engine stand-in) comes from the base player plugin; the app's PlayerListener callbacks come from
// the context's bus.
package com.youku.cloud.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.ViewGroup;

import com.youku.cloud.download.DownLoadManager;
import com.youku.cloud.player.controls.PluginFactory;
import com.youku.download.DownInfo;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.PluginCreator;
import com.youku.oneplayer.config.LayerConfigLoader;
import com.youku.oneplayer.config.PluginConfigParser;
import com.youku.openplayerbase.plugin.lifecycle.LifecycleResumeController;
import com.youku.openplayerbase.plugin.screenmode.ScreenModePlugin;
import com.youku.player2.plugin.baseplayer.BasePlayerPlugin;
import com.youku.player2.plugin.bottom.BottomPlugin;
import com.youku.player2.plugin.changequality.ChangeQualityPlugin;
import com.youku.player2.plugin.changequalitytip.ChangeQualityTipPlugin;
import com.youku.player2.plugin.dlna.DlnaPlugin;
import com.youku.player2.plugin.dlnadevicepicker.DlnaDevicePickerPlugin;
import com.youku.player2.plugin.gesture.GesturePlugin;
import com.youku.player2.plugin.orientation.OrientationController;
import com.youku.player2.plugin.player3gTip.Play3gDataTipPlugin;
import com.youku.player2.plugin.player3gTip.Play3gSimpleTipPlugin;
import com.youku.player2.plugin.playercontrolmanager.PlayerControlManagerPlugin;
import com.youku.player2.plugin.systemui.SystemUiPlugin;
import com.youku.player2.plugin.thumbnail.ThumbnailPlugin;
import com.youku.player2.plugin.topbar.PlayerTopViewPlugin;
import com.youku.playerservice.Callback;
import com.youku.playerservice.PlayerCore;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.MediaSegment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YoukuPlayer {

    private final Activity activity;
    private final PlayerContext playerContext;
    private final List<PlayerListener> listeners = new ArrayList<>();

    public YoukuPlayer(Activity activity) {
        this.activity = activity;
        playerContext = new PlayerContext(activity);
    }

    public void setDisplayContainer(ViewGroup container) {
        playerContext.setPlayerContainer(container);
        playerContext.setLayerManager(new LayerConfigLoader(activity).loadLayers(null));
        container.addView(playerContext.getLayerManager().getUIContainer(), 0);

        PluginConfigParser parser = new PluginConfigParser();
        parser.parse(activity, Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + activity.getPackageName()
                + "/raw/player_plugin_config"));
        Map<String, PluginCreator> creators = PluginFactory.createPluginMap();
        creators.put("player_base", BasePlayerPlugin::new);
        creators.put("player_bottom", BottomPlugin::new);
        creators.put("player_gesture", GesturePlugin::new);
        creators.put("player_control_manager", PlayerControlManagerPlugin::new);
        creators.put("player_change_quality", ChangeQualityPlugin::new);
        creators.put("player_change_quality_tip", ChangeQualityTipPlugin::new);
        creators.put("player_3g_data_tip", Play3gDataTipPlugin::new);
        creators.put("player_3g_simple_tip", Play3gSimpleTipPlugin::new);
        creators.put("player_seek_thumbnail", ThumbnailPlugin::new);
        creators.put("player_full_top", PlayerTopViewPlugin::new);
        creators.put("player_system_ui", SystemUiPlugin::new);
        creators.put("player_screen_mode", ScreenModePlugin::new);
        creators.put("player_dlna", DlnaPlugin::new);
        creators.put("player_dlna_device_picker", DlnaDevicePickerPlugin::new);
        playerContext.getPluginManager().createPlugins(parser.getPlugins(), creators);

        // the mobile-data tip's strategy holds the start of a video on a mobile network
        Object strategy = playerContext.getService("player_3g_manager");
        if (strategy instanceof Callback) {
            getPlayer().addReadyCallback((Callback<Void>) strategy);
        }
        new LifecycleResumeController(playerContext);
        new OrientationController(playerContext);
        playerContext.getEventBus().register(this);
    }

    private PlayerCore getPlayer() {
        return playerContext.getPlayer();
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Plays a platform vid; its streams come from the platform's video-info service.
     */
    public void playVideo(String vid, String password) {
        PlayerParams params = new PlayerParams(vid).setVideoId(vid);
        params.getExtras().putString("password", password);
        getPlayer().play(params);
    }

    /**
     * Plays the finished download of vid: the segments of the playlist it wrote ("#EXTINF:seconds"
     * lines, each followed by a segment file).
     */
    public void playLocalVideo(String vid, String password) {
        DownInfo info = DownLoadManager.getInstance().getDownInfoByVid(vid);
        List<MediaSegment> segments = new ArrayList<>();
        long start = 0;
        if (info != null && info.isDone()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(info.getM3u8Path()))) {
                int seconds = 0;
                for (String line; (line = reader.readLine()) != null; ) {
                    line = line.trim();
                    if (line.startsWith("#EXTINF:")) {
                        seconds = Integer.parseInt(line.substring(8).split(",")[0].trim());
                    } else if (!line.isEmpty() && !line.startsWith("#")) {
                        segments.add(new MediaSegment(line, start, seconds * 1000L, start + seconds * 1000L, line, line,
                                segments.size()));
                        start += seconds * 1000L;
                    }
                }
            } catch (Exception e) {
                segments.clear();
            }
        }
        PlayerParams params = new PlayerParams(vid).setVideoId(vid).setOffline(true).setLowLatency(true);
        params.segments = segments.isEmpty() ? null : segments;
        params.duration = start;
        params.free = true;   // plays without a network
        getPlayer().play(params);
    }

    public void start() {
        getPlayer().start();
    }

    public void pause() {
        getPlayer().pause();
    }

    public void stop() {
        getPlayer().stop();
    }

    public void release() {
        getPlayer().release();
    }

    public void replay() {
        getPlayer().replay();
    }

    public void seekTo(int position) {
        getPlayer().seekTo(position);
    }

    public int getCurrentPosition() {
        return getPlayer().getCurrentPosition();
    }

    public void setFullScreen(boolean full) {
        ModeManager.changeScreenMode(playerContext, full ? 1 : 0);
    }

    public boolean isFullScreen() {
        return ModeManager.isFullScreen(playerContext);
    }

    public void setControlVisible(boolean visible) {
        playerContext.getEventBus().post(new Event(visible ? "kubus://player/request/show_control"
                : "kubus://player/request/hide_control"));
    }

    public void onCreate() {
        playerContext.getPlayerListener().postActivityCreate();
    }

    public void onStart() {
        playerContext.getPlayerListener().postActivityStart();
    }

    public void onResume() {
        playerContext.getPlayerListener().postActivityResume();
    }

    public void onPause() {
        playerContext.getPlayerListener().postActivityPause();
    }

    public void onStop() {
        playerContext.getPlayerListener().postActivityStop();
    }

    public void onDestroy() {
        playerContext.getPlayerListener().postActivityDestroy();
        playerContext.getEventBus().unregister(this);
        listeners.clear();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        playerContext.getConfigurationNotifier().dispatchConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        playerContext.getWindowHelper().dispatchWindowFocusChanged(hasFocus);
    }

    // the app's callbacks, from the player's notifications on the bus

    @Subscribe(eventType = {"kubus://player/notification/on_loading_start",
            "kubus://player/notification/on_player_preparing"}, threadMode = ThreadMode.MAIN)
    public void onLoadingStart(Event event) {
        for (PlayerListener l : new ArrayList<>(listeners)) {
            l.onStartLoading();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_loading_end"}, threadMode = ThreadMode.MAIN)
    public void onLoadingEnd(Event event) {
        for (PlayerListener l : new ArrayList<>(listeners)) {
            l.onEndLoading();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, threadMode = ThreadMode.MAIN)
    public void onRealVideoStart(Event event) {
        for (PlayerListener l : new ArrayList<>(listeners)) {
            l.onEndLoading();
            l.onPrepared(getPlayer().getDuration());
            l.onPlayStart();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_start"}, threadMode = ThreadMode.MAIN)
    public void onPlayerStart(Event event) {
        for (PlayerListener l : new ArrayList<>(listeners)) {
            l.onPlayStart();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_pause"}, threadMode = ThreadMode.MAIN)
    public void onPlayerPause(Event event) {
        for (PlayerListener l : new ArrayList<>(listeners)) {
            l.onPlayPause();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_current_position_change"}, threadMode = ThreadMode.MAIN)
    public void onPositionChange(Event event) {
        int position = (Integer) ((Map<?, ?>) event.data).get("currentPosition");
        for (PlayerListener l : new ArrayList<>(listeners)) {
            l.onPositionChanged(position);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_completion"}, threadMode = ThreadMode.MAIN)
    public void onCompletion(Event event) {
        for (PlayerListener l : new ArrayList<>(listeners)) {
            l.onComplete();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_error"}, threadMode = ThreadMode.MAIN)
    public void onError(Event event) {
        Map<?, ?> error = (Map<?, ?>) event.data;
        for (PlayerListener l : new ArrayList<>(listeners)) {
            l.onError((Integer) error.get("what"), "error " + error.get("what") + "/" + error.get("extra"));
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, threadMode = ThreadMode.MAIN)
    public void onScreenModeChanged(Event event) {
        for (PlayerListener l : new ArrayList<>(listeners)) {
            l.onFullScreenChanged(!Integer.valueOf(0).equals(event.data));
        }
    }
}
