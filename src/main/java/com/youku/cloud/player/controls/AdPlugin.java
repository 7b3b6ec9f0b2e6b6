/*
 * Drives the pre-roll ad overlay from player events. An ad start reads the ad index from the event
 * and reports that entry of the ad list held in the player data. It then shows the preview and
 * applies the stored visibility to the player's play type. Countdown events update both the view
 * and the player data, and the real-video start hides the preview and resets visibility. Back
 * clicks go to the event bus and screen-mode toggles to ModeManager.
 */
package com.youku.cloud.player.controls;

import com.youku.cloud.base.AdReporter;
import com.youku.cloud.module.AdConfig;
import com.youku.cloud.module.AdConfigList;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class AdPlugin extends AbsPlugin implements OnInflateListener{

    private AdPreView preView;
    /**
     * Starts true and is kept between ads, so each ad start applies the last value given to
     * setViewVisible.
     */
    boolean viewVisible = true;
    /**
     * Index of the ad most recently started; 0 until one starts or when the event carries no
     * usable index.
     */
    private int adIndex = 0;

    public AdPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        preView = new AdPreView(playerContext.getActivity(), playerContext.getLayerManager(), config.getLayer());
        preView.setOnInflateListener(this);
        preView.setPlugin(this);
        playerContext.getEventBus().register(this);
        mAttachToParent = true;
    }

    private void updateAdCount(int count){
        com.youku.cloud.player.CloudPlayerData ykVideoInfo = (com.youku.cloud.player.CloudPlayerData) mPlayerContext.getPlayer().getPlayerData();
        ykVideoInfo.setAdCount(count);
    }

    public void toggleScreenMode() {
        // Full screen goes to mode 0, any other state to mode 1.
        if (ModeManager.isFullScreen(getPlayerContext()))
            ModeManager.changeScreenMode(getPlayerContext(), 0);
        else
            ModeManager.changeScreenMode(getPlayerContext(), 1);
    }

    @Subscribe(eventType = "kubus://player/notification/on_ad_count_change", threadMode = ThreadMode.POSTING, priority = 1)
    public void onAdCountUpdate(Event event) {
        // The event must carry a map with an integer "count"; a missing value fails when unboxed
        // to int.
        Map map = (Map) event.data;
        int count = (int) map.get("count");
        preView.setCountdown(count);
        updateAdCount(count);
    }

    /**
     * 广告播放开始
     */
    @Subscribe(eventType = "kubus://player/notification/on_ad_play_start", threadMode = ThreadMode.POSTING, priority = 1)
    public void onAdPlayStart(Event event) {
        int index = 0;
        // A missing map, missing key or wrong type leaves the index at 0.
        try{
            HashMap map = (HashMap)event.data;
            index = (int) map.get("index");
        }catch(Throwable e){
        }
        adIndex = index;

        // Errors such as a null ad list or an index past its end are swallowed, so the preview is
        // still shown below.
        try{
            List<AdConfig> ads = getAdInfo().VAL;
            AdReporter.reportShow(ads.get(index));
            // Exposure is reported here only when the ad's VSC is null or empty; the show report
            // above is sent in either case.
            if(ads.get(index)!=null && ads.get(index).VSC == null || ads.get(index).VSC.equalsIgnoreCase("")){
                AdReporter.reportExposure(ads.get(index));
            }
        }catch(Throwable e){
        }
        preView.show();
        setViewVisible(viewVisible);
    }

    @Subscribe(eventType = "kubus://player/notification/on_ad_play_end", threadMode = ThreadMode.POSTING, priority = 1)
    public void onAdPlayEnd(Event event) {
    }

    @Subscribe(eventType = "kubus://advertisement/notification/ad_state_change", threadMode = ThreadMode.POSTING, priority = 1)
    public void onAdStateChanged(Event event) {

    }

    @Subscribe(eventType = "kubus://player/notification/button/visibility/", threadMode = ThreadMode.POSTING, priority = 1)
    public void onButtonVisibilityChanged(Event event) {
        preView.updateButtons();
    }


    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", threadMode = ThreadMode.POSTING, priority = 1)
    public void onRealPlay(Event event) {
        // This handler and onRealVideoStart take the same event, so hiding the preview and
        // resetting visibility to true happen together.
        preView.hide();
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", threadMode = ThreadMode.POSTING, priority = 1)
    public void onRealVideoStart(Event event) {
        setViewVisible(true);
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", threadMode = ThreadMode.POSTING, priority = 1)
    public void onScreenModeChange(Event event){
        int screenMode = (int) event.data;
        // Modes 1 and 2 both get the small-screen icon, 0 gets the full-screen icon (the button
        // offers the other mode, as on the control bar), and other values change nothing.
        switch (screenMode){
            case 1:
            case 2:
                preView.showSmallScreenIcon();
                break;
            case 0:
                preView.showFullScreenIcon();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInflate() {

    }

    public void onBackClick() {
        mPlayerContext.getEventBus().post(new Event("kubus://player/notification/on_player_back_click"));
    }

    public void setViewVisible(boolean viewVisible) {
        // play types 7 and 5 are ad playback states
        if(mPlayerContext.getPlayer().getPlayType()==7 ||
                mPlayerContext.getPlayer().getPlayType()==5){
            // For example play type 7 with viewVisible false becomes 0; other play types are left
            // alone, but the flag is still stored.
            mPlayerContext.getPlayer().setPlayType(viewVisible? 1:0);
        }
        this.viewVisible = viewVisible;
    }

    public int getAdIndex() {
        return adIndex;
    }

    @Nullable
    public AdConfigList getAdInfo() {
        // Casts the player data to CloudPlayerData; the ad list it returns may be null.
        com.youku.cloud.player.CloudPlayerData playerData = (com.youku.cloud.player.CloudPlayerData) mPlayerContext.getPlayer().getPlayerData();
        return playerData.getAdInfo();
    }
}
