/*
 * Shows an image ad when playback pauses. On a pause, if no pre-roll ad is playing and the video
 * is not live, it shows the view and requests an ad with an AdLoadCallback. The callback hands the
 * parsed list to handleAdInfo, which keeps the first entry as currentAd and asks the view to load
 * its image. The view later calls markAdShown, which promotes currentAd to shownAd and sends the
 * show reports. Start, replay and new-request events hide the view and finish any shown ad.
 */
package com.youku.cloud.player.controls;

import android.text.TextUtils;

import com.youku.cloud.base.AdApi;
import com.youku.cloud.base.AdReporter;
import com.youku.cloud.module.AdConfig;
import com.youku.cloud.module.AdConfigList;
import com.youku.cloud.utils.ContextUtils;
import com.youku.cloud.utils.ValidateUtil;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;

import java.util.List;

public class AdPausePlugin extends AbsPlugin implements OnInflateListener {
    private AdPauseView view;
    /**
     * Set only by markAdShown and cleared by finishAd and onPause; the hide and end reports are
     * sent for this value.
     */
    AdConfig shownAd;
    /**
     * The ad accepted by handleAdInfo, which markAdShown copies into shownAd.
     */
    AdConfig currentAd;
    /**
     * Starts true, so no pause requests an ad until the first on_real_video_start; each ad start
     * sets it back to true.
     */
    private boolean preAdvPlaying = true;

    public AdPausePlugin(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);

        view = new AdPauseView(playerContext.getActivity(), playerContext.getLayerManager(), pluginConfig.getLayer());
        view.setOnInflateListener(this);
        view.setPlugin(this);
        playerContext.getEventBus().register(this);
        this.mAttachToParent = true;
    }

    @Override
    public void onInflate() {

    }

    private void requestAd() {
        // Live streams get no pause ad.
        if (mPlayerContext.getPlayer().getVideoInfo().isLive()) {
            return;
        }
        final com.youku.cloud.player.CloudPlayerData playerDate = (com.youku.cloud.player.CloudPlayerData) mPlayerContext.getPlayer().getPlayerData();
        AdApi.requestAd(playerDate.getAdParams(),
                mPlayerContext.getPlayer().getVideoData().getVid(),
                mPlayerContext.getPlayer().getVideoData().getSelectedStreamType(),
                ModeManager.isFullScreen(getPlayerContext()), 10, new AdLoadCallback(this));
    }

    public void onClose() {
        AdReporter.reportStatus(ContextUtils.getContext(), 3, 10, 301);
        finishAd();
    }

    public void hideAd() {
        view.hide();
        AdReporter.reportHide(shownAd);
        finishAd();
    }

    public void finishAd() {
        // A second call, or one before any ad was shown, sends no end report.
        if(shownAd != null) {
            AdReporter.reportEnd(shownAd);
        }
        shownAd = null;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_pause"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onPause(Event event) {
        // Cleared on every pause, whether or not a new ad is requested.
        shownAd = null;
        if (preAdvPlaying) {
            return;
        }
        view.show();
        // The view is already shown here; any exception from reading player data or sending the
        // request is swallowed.
        try {
            requestAd();
        } catch (Exception e) {
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onPreAdvEnd(Event event) {
        preAdvPlaying = false;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_ad_play_start"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onPreAdvStart(Event event) {
        preAdvPlaying = true;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_new_request", "kubus://player/notification/on_player_replay", "kubus://player/notification/on_player_start"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onStart(Event event) {
        view.hide();
        view.hideIfInflated();
        finishAd();
    }


    public AdConfig getShownAd() {
        return shownAd;
    }

    final void handleAdInfo(AdConfigList vastAdInfo) {
        if (vastAdInfo == null)
            return;
        List<AdConfig> ads = vastAdInfo.VAL;
        if (ads == null || ads.isEmpty()) {
            return;
        }
        // Only the first entry is used.
        AdConfig adConfig = ads.get(0);
        // Returns without touching currentAd when the list is valid, the first ad has a valid CU
        // and it is not an image ad; any other first entry is kept and its RS goes to the view.
        if (ValidateUtil.isValid(ads) && ValidateUtil.isValid(adConfig.CU) && !isImageAd(vastAdInfo)) {
            return;
        }
        this.currentAd = adConfig;
        view.setImage(adConfig.RS);
    }

    public void markAdShown(){
        this.shownAd = currentAd;
        AdReporter.reportShow(shownAd);
        AdReporter.reportExposure(shownAd);
        AdReporter.reportStatus(ContextUtils.getContext(),3,10,300);
    }

    private boolean isImageAd(AdConfigList data) {
        if (data == null)
            return false;
        List<AdConfig> ads = data.VAL;
        if (ads == null || ads.isEmpty()) {
            return false;
        }
        AdConfig adInfo = ads.get(0);
        // An image ad needs RST equal to "img" and a non-empty RS; null data or an empty list give
        // false.
        if (!"img".equals(adInfo.RST))
            return false;
        String rs = adInfo.RS;
        if(TextUtils.isEmpty(rs))
            return false;
        return true;
    }
}
