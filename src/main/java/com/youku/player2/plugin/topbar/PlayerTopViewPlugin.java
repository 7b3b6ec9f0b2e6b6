/*
 * Drives the full-screen top bar: it shows the bar outside small-screen mode, hides it when
 * controls hide, fills in title, speed and quality text, and answers the bar's clicks. It owns the
 * PlayerTopView and registers as both its click listener and its inflate listener, so text is
 * filled once the views exist and then refreshed from event-bus notifications. A back click
 * requests screen mode 0 through ModeManager, a quality click posts a request to show the quality
 * list, and a speed click changes the player's speed and redraws the label.
 */
package com.youku.player2.plugin.topbar;

import android.os.Build;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player2.plugin.changequality.QualityFormatter;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.uplayer.MediaPlayerProxy;

import java.util.Arrays;
import java.util.Map;

public class PlayerTopViewPlugin extends AbsPlugin
        implements OnInflateListener {

    private PlayerTopView topView;

    /**
     * Compared against the device model string by exact match in isSpeedSupported.
     */
    private String[] supportedModels = new String[] {
            "SM-G9200", "vivo X7", "HUAWEI NXT-TL00", "OPPO R9sk",
            "NX563J", "OPPO R7sm", "OPPO R9s Plus", "vivo X9Plus", "MI 5", "MHA-AL00",
            "PRO 6 Plus", "ONEPLUS A5000"
    };

    public PlayerTopViewPlugin(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);

        topView = new PlayerTopView(playerContext.getContext(), playerContext.getLayerManager(), pluginConfig.getLayer());
        topView.setListener(this);
        topView.setOnInflateListener(this);

        playerContext.getEventBus().register(this);
        mAttachToParent = true;
    }

    private void updateQualityText() {
        // Assumes the player and its video data exist whenever the bar is inflated or quality
        // changes.
        String quality = QualityFormatter.format(getPlayerContext().getPlayer().getVideoData().getSelectedStreamType());
        topView.setQualityText(quality);
    }

    /**
     * Cycles 1 (or 0) to 1.2, 1.2 to 1.5 and 1.5 back to 1 by exact comparison; any other speed,
     * such as 2.0, is set again unchanged.
     */
    public void toggleSpeed() {
        double speed = getPlayerContext().getPlayer().getPlaySpeed();
        if (speed == 1 || speed == 0) {
            speed = 1.2;
        } else if (speed == 1.2) {
            speed = 1.5;
        } else if (speed == 1.5) {
            speed = 1;
        }
        getPlayerContext().getPlayer().setPlaySpeed(speed);
        refreshTopView();
    }

    public void showQualityList() {
        getPlayerContext().getEventBus().post(new Event("kubus://function/notification/change_quality_show"));
    }

    public void exitFullScreen() {
        ModeManager.changeScreenMode(getPlayerContext(), 0);
    }

    /**
     * Devices without speed support lose the button; otherwise speed 0 shows the fixed label and
     * any other speed its value plus "X", so 1.5 shows "1.5X" and 1 shows "1.0X".
     */
    public void refreshTopView() {
        boolean isSpeedVisible = isSpeedSupported();
        topView.setSpeedVisible(isSpeedVisible);

        if (isSpeedVisible) {
            double speed = getPlayerContext().getPlayer().getPlaySpeed();
            String text = "倍速";
            if (speed != 0) {
                text = getPlayerContext().getPlayer().getPlaySpeed() + "X";
            }
            topView.setSpeedText(text);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/notify_control_show_change",
            "kubus://player/notification/notify_control_bottom_show_change"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onControlShowChange(Event event) {
        boolean visible = (boolean) event.data;
        setControlsVisible(visible);
    }

    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_success", priority = 1, threadMode = ThreadMode.POSTING)
    public void onGetVideoInfoSuccess(Event event) {
        // Expects a map whose "video_url_info" entry is a PlaybackInfo.
        Map<String, Object> data = (Map<String, Object>) event.data;
        PlaybackInfo info = (PlaybackInfo) data.get("video_url_info");
        topView.setTitle(info.getVideoTitle());
    }

    @Override
    public void onInflate() {
        // Fills title, speed and quality once the views exist, covering anything set before
        // inflation.
        topView.setTitle(getPlayerContext().getPlayer().getVideoData().getVideoTitle());
        refreshTopView();
        updateQualityText();
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_change_success", priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeSuccess(Event event) {
        updateQualityText();
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        final Integer screenMode = (Integer) event.data;
        if(screenMode != null) {
            applyScreenMode(screenMode);
        }
    }

    /**
     * Mode 0 hides the bar; every other mode shows it.
     */
    protected void applyScreenMode(int mode) {
        if (mode == 0) {
            topView.hide();
        } else {
            topView.show();
        }
    }

    /**
     * Showing controls reveals the bar only in full screen; hiding controls always hides it.
     */
    public void setControlsVisible(boolean visible) {
        if (visible) {
            if (ModeManager.isFullScreen(getPlayerContext())) {
                topView.show();
            }
        } else {
            topView.hide();
        }
    }

    /**
     * Either of the two RAM checks, or a listed model, enables speed control; any exception
     * disables it.
     */
    public boolean isSpeedSupported() {
        try {
            if (MediaPlayerProxy.is3GRAM()) {
                return true;
            } else if (MediaPlayerProxy.is4GRAM()) {
                return true;
            }

            String model = Build.MODEL;
            return Arrays.asList(supportedModels).contains(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
