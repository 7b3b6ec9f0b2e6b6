/*
 * Hides and shows the Android status and navigation bars for the player in response to event-bus
 * notifications. The constructor looks up the plugin's layer container, wraps it in a SystemUiView
 * and registers on the bus only when that succeeds, so every handler can use systemUi without a
 * null check. The hiding handlers first ask ModeManager whether the player is in full screen or
 * vertical full screen. The screen-mode handler instead acts on the mode number carried by the
 * event.
 */
package com.youku.player2.plugin.systemui;

import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;

public class SystemUiPlugin extends AbsPlugin implements SystemUiPresenter {
    private SystemUiView systemUi;

    public SystemUiPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        ILMLayerManager layerManager = playerContext.getLayerManager();
        if (layerManager != null) {
            try {
                // If the layer lookup throws LMLayerDataSourceException, the stack trace is
                // printed and systemUi stays null, which also keeps the plugin off the event bus
                // below.
                mLayerContainer = (ViewGroup) layerManager.getLayerById(mLayerId, mContext).getUIContainer();
                if (mLayerContainer!=null){
                    systemUi = new SystemUiView(mLayerContainer);
                    mAttachToParent = true;
                }
            } catch (LMLayerDataSourceException e) {
                e.printStackTrace();
            }
        }
        if (systemUi != null)
            playerContext.getEventBus().register(this);
    }


    @Subscribe(eventType = "kubus://systemui/notification/system_ui_hide", priority = 1, threadMode = ThreadMode.POSTING)
    public void hideSystemUi(Event e) {
        if (ModeManager.isFullScreen(mPlayerContext) || ModeManager.isVerticalFullScreen(mPlayerContext))
            systemUi.hideImmediately();
    }

    //只有全屏时才隐藏
    @Subscribe(eventType = "kubus://player/notification/notify_control_show_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onControlHide(Event e) {
        // The event's data is not read, so a change of control visibility in either direction
        // hides the bars while in a full-screen mode.
        if (ModeManager.isFullScreen(mPlayerContext) || ModeManager.isVerticalFullScreen(mPlayerContext))
            systemUi.hideImmediately();
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_resume", priority = 1, threadMode = ThreadMode.POSTING)
    public void onResume(Event e) {
        // Only vertical full screen hides the bars again on resume; landscape full screen is left
        // as it is.
        if (ModeManager.isVerticalFullScreen(mPlayerContext))
            systemUi.hideImmediately();
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event e) {
        // Mode 0 shows the bars, 1 and 2 hide them, and any other value or a null payload leaves
        // them unchanged; a payload that is not an Integer makes this cast throw
        // ClassCastException.
        Integer mode = (Integer) e.data;
        if (mode != null) {
            switch (mode) {
                case 0: {
                    systemUi.showImmediately();
                    break;
                }
                case 1:
                case 2:
                    systemUi.hideImmediately();
                    break;
            }
        }
    }

}
