/*
 * Runs the prompt shown when playback would start over cellular data, inside the player's plugin
 * event bus. When a pending-start request arrives, the prompt either pauses playback and shows the
 * tip view, or, once disabled, lets playback go on. The tip view can show an estimated data saving
 * worked out from a tip ad. Subclasses supply the view through createTipView and apply a quality
 * through setQuality. The view calls back into onSave and onContentShown as its presenter, while
 * bus handlers hide the prompt on Wi-Fi or a new request and switch its layout when the screen
 * mode changes. Exposure flags keep each tracked element to one report per screen mode for the
 * life of the plugin.
 */
package com.youku.player2.plugin.player3gTip.tip;

import android.app.Activity;
import android.view.View;

import com.youku.analytics.AnalyticsTracker;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.PlayerCore;
import com.youku.playerservice.data.AdItem;

import java.util.HashMap;

public abstract class Player3gTipPluginBase<V extends Player3gTipView> extends AbsPlugin implements OnInflateListener, Player3gTipPresenter {
    protected Activity activity;
    /**
     * Starts at 5, is replaced by the chosen tip ad's width in showTipsView, and is handed to
     * setQuality when the user continues in onSave.
     */
    protected int defaultQuality = 5;
    /**
     * The full and small exposure flags are only ever set to true in the shown code, so each
     * exposure is reported at most once per plugin instance.
     */
    protected boolean fullLinkShown = false;
    protected boolean fullPlayShown = false;
    protected boolean fullPromptShown = false;
    protected PlayerCore playerCore;

    protected V tipView;
    protected boolean smallPlayShown = false;
    protected boolean smallLinkShown = false;
    protected boolean smallPromptShown = false;
    
    /**
     * Cleared by onSave, after which later pending-start requests skip the prompt and go straight
     * to the data tip.
     */
    protected boolean tipEnabled = true;

    public Player3gTipPluginBase(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);
        playerCore = playerContext.getPlayer();
        activity = playerContext.getActivity();
        // Registering here makes the @Subscribe handlers below live from construction, including
        // delivery of the sticky Wi-Fi event.
        mPlayerContext.getEventBus().register(this);
        // createTipView runs inside this constructor, so a subclass override runs before that
        // subclass's own field initializers have taken effect.
        tipView = createTipView(playerContext);
        tipView.setPresenter(this);

        this.mAttachToParent = true;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen by switching to mode 0, which onScreenModeChange treats as
        // small screen; only in small screen does it finish the activity.
        if (ModeManager.isFullScreen(mPlayerContext)) {
            ModeManager.changeScreenMode(mPlayerContext, 0);
        } else {
            if (activity != null) {
                activity.finish();
            }
        }
    }
    
    /**
     * 3G流量提示
     */
    protected void showTipsView() {
        int currentQuality = playerCore.getPlayerInfo().getCurrentQuality();
        int progress = playerCore.getPlayerInfo().getPosition();
        int duration = playerCore.getPlayerInfo().getDuration();
        String currentLangCode = playerCore.getPlayerInfo().currentLangCode();

        PlayerLogger.debug("Player3gTipPluginBase", "on3gPlay show3GTipsView currentQuality=" + currentQuality + " progress=" + progress + " duration=" + duration + " currentLangCode=" + currentLangCode);
        AdItem defaultAdItem;

        // Unless the current quality is 9, a language-specific tip ad for quality 5 is tried first
        // and the default tip ad is the fallback; at 9 only the default is used.
        if (currentQuality != 9) {
            defaultAdItem = playerCore.getPlayerInfo().getTipAd(mContext, 5, currentLangCode);
            if (defaultAdItem == null)
                defaultAdItem = playerCore.getPlayerInfo().getDefaultTipAd();
        } else {
            defaultAdItem = playerCore.getPlayerInfo().getDefaultTipAd();
        }

        // With no ad there is no size to estimate from, so the prompt shows without a saving
        // figure.
        if (defaultAdItem == null) {
            tipView.showWithoutSave(isPaidVideo());
            return;
        }
        defaultQuality = defaultAdItem.getWidth();
        // Scales the ad's timestamp by the unwatched share of the video and converts to mebibytes;
        // for example, timestamp 2097152, duration 100 and progress 50 give 2097152*50/100/1048576
        // = 1.0.
        float save = defaultAdItem.getTimestamp() * (duration - progress) * 1.0f / duration / 1024.0f / 1024.0f;
        PlayerLogger.debug("Player3gTipPluginBase", "on3gPlay show3GTipsView DefaultQuality=" + defaultQuality + " save=" + save);
        // Savings under 0.1 are treated as not worth showing, and the plain prompt is used.
        if (save < 0.1f) {
            tipView.showWithoutSave(isPaidVideo());
        } else
            tipView.showWithSave(save, defaultQuality, isPaidVideo());
    }

    protected void show3gTip() {
        // Playback is paused before the view appears, and the pending notification tells other
        // plugins that the start is being held.
        playerCore.pause();
        this.mPlayerContext.getEventBus().post(new Event("kubus://flow/notification/play_3g_tip_pending"));
        tipView.show();
        // The built-in background is applied only when no player_cover plugin is present to draw
        // behind the prompt.
        if (!getPlayerContext().getPluginManager().hasPlugin("player_cover")) {//如果没有播放器的背景，则显示自定义的背景
            PlayerLogger.debug("Player3gTipPluginBase", "use default background");
            tipView.useDefaultBackground();
        }
        showTipsView();
    }


    /**
     * Because the subscription is sticky, a Wi-Fi event posted before registration is still
     * delivered; it only acts while the prompt is visible, and then hides the cover and calls
     * setQuality(-1).
     */
    @Subscribe(eventType = {"kubus://flow/notification/on_connect_wifi"}, threadMode = ThreadMode.POSTING, priority = 1, sticky = true)
    public void onConnectWifi(Event event) {
        if (tipView != null && tipView.getView().getVisibility() == View.VISIBLE) {
            PlayerLogger.debug("Player3gTipPluginBase", "change to wifi, hide 3g tip");
            tipView.hide();
            mPlayerContext.getEventBus().post(new Event("kubus://flow/request/hide_player_cover"));
            setQuality(-1);
        }
    }

    @Override
    public void onInflate() {
        if (ModeManager.isSmallScreen(getPlayerContext())) {
            tipView.setSmallLayout();
        } else {
            tipView.setFullLayout();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onNewRequest(Event event) {
        tipView.hide();
    }

    @Subscribe(eventType = {"kubus://flow/request/play_3g_tip_pengding_start"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onPendingStartIntercept(Event event) {
        PlayerLogger.debug("Player3gTipPluginBase", "onPendingStartIntercept:" + tipEnabled);
        // When disabled, the data tip is requested instead and setQuality(-1) is called without
        // showing any prompt.
        if (tipEnabled) {
            show3gTip();
        } else {
            this.mPlayerContext.getEventBus().post(new Event("kubus://flow/request/show_3g_data_tip"));
            setQuality(-1);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onScreenModeChange(Event event) {
        // event.data must be an Integer; modes 1 and 2 get the full layout and 0 the small one,
        // any other value is ignored, and layout waits for inflation, where onInflate sets it.
        int mode = (Integer) event.data;
        switch (mode) {
            // full screen modes
            case 1:
            case 2:
                if (tipView.isInflated())
                    tipView.setFullLayout();
                break;
            // small screen mode
            case 0:
                if (tipView.isInflated())
                    tipView.setSmallLayout();
                break;
        }
    }

    protected void trackExposure(String spm, String showType, String url, String vid) {
        // Nothing is tracked while player info is null.
        if (playerCore.getPlayerInfo() != null) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("spm", spm);
            // object_case is added only when vid is non-null, whereas trackClick always puts it.
            if (vid != null)
                properties.put("object_case", vid);//vid
            properties.put("vid", playerCore.getPlayerInfo() != null ? playerCore.getPlayerInfo().getVid() : "");
            properties.put("showid", playerCore.getPlayerInfo() != null ? playerCore.getPlayerInfo().getShowId() : "");
            if (url != null)
                properties.put("url", url);
            AnalyticsTracker.trackCustomEvent("page_playpage", 2201, showType, "", "", properties);
        }
    }

    @Override
    public void onSave(String vid) {
        PlayerLogger.debug("Player3gTipPluginBase", "do3gSave");
        tipView.hide();
        // Clearing the flag first means any later pending-start request bypasses the prompt; the
        // continue-play and data-tip requests then resume playback before the quality is applied.
        tipEnabled = false;
        String spm = ModeManager.isFullScreen(mPlayerContext) ? "a2h08.8165823.fullplayer.cellular_play" : "a2h08.8165823.smallplayer.cellular_play";
        trackClick(spm, "cellular_play", null, vid);
        this.mPlayerContext.getEventBus().post(new Event("kubus://flow/request/play_3g_tip_continue_play"));
        this.mPlayerContext.getEventBus().post(new Event("kubus://flow/request/show_3g_data_tip"));
        setQuality(defaultQuality);
    }

    private boolean isPaidVideo() {
       return playerCore.getPlayerInfo() != null ? playerCore.getPlayerInfo().isPaid() : false;
    }

    protected void trackClick(String spm, String button, String url, String vid) {
        if (playerCore.getPlayerInfo() != null) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("spm", spm);
            properties.put("object_case", vid);//vid
            properties.put("vid", playerCore.getPlayerInfo() != null ? playerCore.getPlayerInfo().getVid() : "");
            properties.put("showid", playerCore.getPlayerInfo() != null ? playerCore.getPlayerInfo().getShowId() : "");
            if (url != null)
                properties.put("url", url);
            AnalyticsTracker.trackButtonClick("page_playpage", button, properties);
        }
    }

    @Override
    public void onContentShown(String vid, String url) {
        // Tracks only while the prompt is visible; prompt and play exposures are reported once per
        // mode, and the link exposure only once a non-null url arrives, with that url sent as
        // object_case.
        if (tipView != null && tipView.getView().getVisibility() == View.VISIBLE) {
            if (ModeManager.isFullScreen(mPlayerContext)) {
                if (!fullPromptShown) {
                    trackExposure("a2h08.8165823.fullplayer.cellular_prompt", "ShowContent", null, null);//曝光
                    fullPromptShown = true;
                }
                if (!fullPlayShown) {
                    trackExposure("a2h08.8165823.fullplayer.cellular_play", "ShowContent", null, vid);//曝光
                    fullPlayShown = true;//曝光
                }
                if (!fullLinkShown && url != null) {
                    trackExposure("a2h08.8165823.fullplayer.cellular_link", "ShowContent", "https://mobile-data.example/wl/flowmallios?spm=a2h09.8166731.normalentrance.1", url);//曝光
                    fullLinkShown = true;
                }
            } else {
                if (!smallPromptShown) {
                    trackExposure("a2h08.8165823.smallplayer.cellular_prompt", "ShowContent", null, null);//曝光
                    smallPromptShown = true;
                }
                if (!smallPlayShown) {
                    trackExposure("a2h08.8165823.smallplayer.cellular_play", "ShowContent", null, vid);//曝光
                    smallPlayShown = true;//曝光
                }
                if (!smallLinkShown && url != null) {
                     trackExposure("a2h08.8165823.smallplayer.cellular_link", "ShowContent", "https://mobile-data.example/wl/flowmallios?spm=a2h09.8166731.normalentrance.1", url);//曝光
                    smallLinkShown = true;
                }
            }
        }
    }

    protected abstract V createTipView(PlayerContext playerContext);
    
    protected abstract void setQuality(int quality);
}
