/*
 * Shows a quality-switch message in a tip view: a change notification with quality_mode 2 shows a
 * "switching" message, and a later change-success notification turns an open tip into a "switched"
 * message that hides itself after 1500 ms. showTip builds the HTML text, stores it in tipText and
 * the switching flag, and posts the view update to the UI thread. A main-looper handler owns the
 * delayed hide and is cleared on each showTip call, so only the latest timer runs. The
 * quality_tip_enable request toggles tipEnabled, which gates only the change notification.
 */
package com.youku.player2.plugin.changequalitytip;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.PlayerCore;

import java.util.HashMap;

public class ChangeQualityTipPlugin extends AbsPlugin {
    private Activity activity;

    /**
     * Records whether the latest tip is the switching message; the delayed hide resets it to
     * false.
     */
    private boolean switching;
    private PlayerCore playerService;
    private boolean hidden =  false;
    CharSequence tipText;
    ChangeQualityTipView tipView;

    /**
     * Bound to the main looper so the delayed hide runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public ChangeQualityTipPlugin(PlayerContext mPlayerContext, PluginConfig config) {
        super(mPlayerContext, config);
        mAttachToParent = true;
        this.mPlayerContext = mPlayerContext;
        tipView = new ChangeQualityTipView(mContext,mPlayerContext.getLayerManager(),mLayerId);
        tipView.setPlugin(this);
        activity = mPlayerContext.getActivity();
        playerService = mPlayerContext.getPlayer();
        this.mPlayerContext.getEventBus().register(this);
    }


    @Subscribe(eventType = "kubus://player/notification/on_change_quality", threadMode = ThreadMode.POSTING)
    public void onChangeVideoQuality(Event event) {
        if(!tipEnabled){
            PlayerLogger.debug("ChangeQualityTipPlugin", "onChangeVideoQuality, tip disabled, return");
            return;
        }
        // event.data must be a HashMap holding all three keys; a missing key makes the Integer
        // unboxing throw.
        HashMap<String, Integer> data = (HashMap<String, Integer>) event.data;
        int quality = (Integer) data.get("quality_mode");
        int fromQuality = (Integer) data.get("from_quality");
        int toQuality = (Integer) data.get("to_quality");

        // Only quality_mode 2 shows a tip, with the event's to_quality as the label; other modes
        // are ignored.
        if (quality == 2) {
            showTip(true, fromQuality, toQuality);
            return;
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy",priority = 1,threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        // Unregistering stops every handler in this class from receiving further events.
        if(mPlayerContext!=null){
            mPlayerContext.getEventBus().unregister(this);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_change_success",priority = 1,threadMode = ThreadMode.POSTING)
    public void onQualityChangeSuccess(Event event) {
        hideIfShowing();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_release",priority = 1,threadMode = ThreadMode.POSTING)
    public void onRelease(Event e) {
        tipView.hide();
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed",priority = 1,threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event){
        // Modes 1 and 2 go to handleFullScreen(true), 0 to handleFullScreen(false); null and other
        // values do nothing.
        Integer mode = (Integer)event.data;

        if(mode != null) {
            switch (mode.intValue()) {
                case 0:
                    handleFullScreen(false);
                    return;
                case 1:
                case 2:
                    handleFullScreen(true);
                    break;
            }
        }
    }


    @Subscribe(
            eventType = {"kubus://player/notification/notify_control_show_change", "kubus://player/notification/notify_control_top_show_change"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onControlShowChange(Event event){
    }

    private boolean tipEnabled = true;

    /**
     * Builds an HTML message. For example, switching to 1 in full screen gives "提醒您正在切换到<font
     * color=#2fb3ff>高清</font>，请稍后...". A toQuality with no case, such as
     * -1 for an unknown quality, adds no label.
     */
    public void showTip(boolean switching, int fromQuality, int toQuality) {
        // Without video info nothing is shown, and tipText, switching and any pending hide are
        // left as they were.
        if (playerService.getVideoInfo() == null)return;
        StringBuilder showTip = new StringBuilder();
        // Full screen adds a prefix, so the same quality change reads differently per screen mode.
        if (ModeManager.isFullScreen(mPlayerContext)) {
            if (switching) {
                showTip.append("提醒您");
            } else {
                showTip.append("提醒");
            }
        }
        if (switching) {
            showTip.append("正在切换到");
        } else {
            showTip.append("您已切换到");
        }

        switch (toQuality) {
            case 0:
                showTip.append("<font color=#2fb3ff>");
                showTip.append("超清");
                break;
            case 1:
                showTip.append("<font color=#2fb3ff>");
                showTip.append("高清");
                break;
            case 2:
                showTip.append("<font color=#2fb3ff>");
                showTip.append("标清");
                break;
            case 5:
                showTip.append("<font color=#2fb3ff>");
                showTip.append("省流");
                break;
            case 99:
                showTip.append("<font color=#c1a161>");
                showTip.append("杜比");
                break;
        }

        showTip.append("</font>");

        if (switching) {
            showTip.append("，请稍后...");
        }
        PlayerLogger.debug("PluginChageQuality", "show smooth quality,sb=" + showTip.toString());
        // Html.fromHtml turns the font tags into colour spans, so the view receives styled text
        // rather than raw markup.
        tipText = Html.fromHtml(showTip.toString());
        this.switching = switching;
        // While the activity is finishing, neither the view update nor the hide timer is
        // scheduled.
        if(!activity.isFinishing()){
            // The runnable reads the tipText field when it runs, so a second showTip call landing
            // first makes it show the newer text.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTipText(tipText);
                    tipView.show();
                }
            });
            // Clearing the handler cancels a hide left by an earlier call, so a switching tip
            // stays up until the next showTip call.
            handler.removeCallbacksAndMessages(null);
            // A switching tip gets no timer; only the switched message hides after 1500 ms and
            // resets the flag.
            if (!switching) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tipView.hide();
                            ChangeQualityTipPlugin.this.switching = false;
                        }
                    }, 1500);
                }
            }
        }

    }

    final void setTipText(CharSequence tipText) {
        tipView.setText(tipText);
    }

    public void hideIfShowing(){
        if (tipView.isShow()) {
            // Passes -1 as fromQuality, which showTip never reads, and the current quality as
            // target; in full screen with quality 1 this builds 提醒 plus 您已切换到 plus the coloured 高清
            // label, then starts the 1500 ms hide.
            showTip(false, -1, playerService.getPlayerInfo().getCurrentQuality());
        }
    }

    private void handleFullScreen(boolean isFull){

    }

    @Subscribe(eventType = {"kubus://quality/request/quality_tip_enable"},  threadMode = ThreadMode.POSTING)
    public void setEnable(Event event){
        // event.data must be a non-null Boolean; false only stops onChangeVideoQuality, while
        // hideIfShowing still calls showTip.
        tipEnabled = (Boolean)event.data;
    }

}
