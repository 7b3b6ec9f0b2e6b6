// Contract of the video platform SDK's player2 cellular-data gate (small and real): the tip view, its presenter and the plugin base that shows it.
package com.youku.player2.plugin.player3gTip;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.playerservice.PlayerCore;

public interface Play3gTipContract {

    interface TipView extends BaseView {
        void hideBackButton();

        void showBackButton();

        void setLoadingBackground();

        void showDefaultTraffic(boolean isFullScreen);

        void showTraffic(float traffic, int currentQuality, boolean isFullScreen);
    }

    interface Presenter extends BasePresenter {
        void onWatchClick(String text);

        void onBackClick();

        void onTipShown(String text, String url);

        void setStrategy(Player3gStrategy strategy);
    }

    /**
     * Pauses playback and shows the tip when the strategy holds a start on cellular; "watch" goes on
     * playing at the current quality, "back" leaves full screen or the page.
     */
    abstract class BasePlugin extends AbsPlugin implements Presenter, OnInflateListener {
        protected TipView view;
        protected Presenter presenter;

        public BasePlugin(PlayerContext context, PluginConfig config) {
            super(context, config);
            mAttachToParent = true;
            view = createView(context);
            view.setPresenter(this);
            presenter = this;
            onInit();
            context.getEventBus().register(this);
        }

        protected abstract TipView createView(PlayerContext context);

        protected abstract void onQualityChanged(int quality);

        protected void onInit() {
        }

        @Override
        public void setStrategy(Player3gStrategy strategy) {
        }

        @Subscribe(eventType = "kubus://flow/request/play_3g_tip_pengding_start", threadMode = ThreadMode.POSTING, priority = 1)
        public void onPendingStart(Event event) {
            PlayerCore player = mPlayerContext.getPlayer();
            player.pause();
            mPlayerContext.getEventBus().post(new Event("kubus://flow/notification/play_3g_tip_pending"));
            view.show();
            if (!mPlayerContext.getPluginManager().hasPlugin("player_cover")) {
                view.setLoadingBackground();
            }
            boolean full = !ModeManager.isSmallScreen(mPlayerContext);
            onInflate();
            int duration = player.getPlayerInfo().getDuration();
            long size = player.getPlayerInfo().getVideoInfo() != null ? player.getPlayerInfo().getVideoInfo().getSize() : 0;
            if (size > 0 && duration > 0) {
                // megabytes left to play, e.g. 100 MB over 120 s at 30 s gives 75
                float traffic = size * (duration - player.getPlayerInfo().getPosition()) * 1f / duration / 1024 / 1024;
                view.showTraffic(traffic, player.getPlayerInfo().getCurrentQuality(), full);
            } else {
                view.showDefaultTraffic(full);
            }
        }

        @Subscribe(eventType = "kubus://player/notification/on_new_request", threadMode = ThreadMode.POSTING, priority = 1)
        public void onNewRequest(Event event) {
            view.hide();
        }

        @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", threadMode = ThreadMode.POSTING, priority = 1)
        public void onScreenModeChange(Event event) {
            onInflate();
        }

        @Override
        public void onInflate() {
            if (ModeManager.isSmallScreen(mPlayerContext)) {
                view.hideBackButton();
            } else {
                view.showBackButton();
            }
        }

        @Override
        public void onWatchClick(String text) {
            view.hide();
            mPlayerContext.getEventBus().post(new Event("kubus://flow/request/play_3g_tip_continue_play"));
            mPlayerContext.getEventBus().post(new Event("kubus://flow/request/show_3g_data_tip"));
            onQualityChanged(-1);
        }

        @Override
        public void onBackClick() {
            if (ModeManager.isSmallScreen(mPlayerContext)) {
                mPlayerContext.getActivity().finish();
            } else {
                ModeManager.changeScreenMode(mPlayerContext, 0);
            }
        }

        @Override
        public void onTipShown(String text, String url) {
        }
    }
}
