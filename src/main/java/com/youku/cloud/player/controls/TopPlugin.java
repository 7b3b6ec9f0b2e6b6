/*
 * Runs the player's top bar with its title, back button, playback speed and quality. On inflation
 * it fills in the title, enables quality unless the video info type is 2, and sets the speed and
 * quality labels. Later events refresh the title, the quality text and the bar's visibility. Speed
 * clicks cycle the player's speed, quality clicks post an event that opens the quality panel, and
 * back clicks post a back event.
 */
package com.youku.cloud.player.controls;

import android.os.Build;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player2.plugin.changequality.QualityFormatter;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.uplayer.MediaPlayerProxy;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TopPlugin extends AbsPlugin implements OnInflateListener {

    private TopView topView;

    public TopPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        topView = new TopView(playerContext.getContext(), playerContext.getLayerManager(), config.getLayer());
        topView.setPlugin(this);
        topView.setOnInflateListener(this);
        playerContext.getEventBus().register(this);
        mAttachToParent = true;
    }

    // Models on which the speed button is offered without 3G/4G RAM
    private String[] deviceModels = new String[]{
            "SM-G9200",
            "vivo X7",
            "HUAWEI NXT-TL00",
            "OPPO R9sk",
            "NX563J",
            "OPPO R7sm",
            "OPPO R9s Plus",
            "vivo X9Plus",
            "MI 5",
            "MHA-AL00",
            "PRO 6 Plus",
            "ONEPLUS A5000"};

    private void updateQualityText(){
        // QualityFormatter turns the selected stream type into the button text.
        String format = QualityFormatter.format(getPlayerContext().getPlayer().getVideoData().getSelectedStreamType());
        topView.setQualityText(format);
    }

    public void toggleSpeed(){
        double speed = getPlayerContext().getPlayer().getPlaySpeed();
        // Cycle: 0 or 1 goes to 1.2, then 1.5, then back to 1; any other speed is set again
        // unchanged.
        if(speed == 1 || speed == 0)
            speed = 1.2;
        else if(speed == 1.2)
            speed = 1.5;
        else if(speed == 1.5)
            speed = 1;
        getPlayerContext().getPlayer().setPlaySpeed(speed);
        // The label is redrawn from the speed the player now reports.
        updateSpeedText();
    }

    public void showQualityPanel(){
        getPlayerContext().getEventBus().post(new Event("kubus://function/notification/change_quality_show"));
    }

    public void onBackClick() {
        mPlayerContext.getEventBus().post(new Event("kubus://player/notification/on_player_back_click"));
    }

    public void updateSpeedText() {
        boolean speedVisible = isSpeedSupported();
        topView.setSpeedVisible(speedVisible);

        if(speedVisible) {
            double speed = getPlayerContext().getPlayer().getPlaySpeed();
            // Speed 0 gets the fixed label; otherwise the double is printed with "X", so 1.5 shows
            // "1.5X" and 1 shows "1.0X".
            topView.setSpeedText(speed == 0 ? "倍速" : getPlayerContext().getPlayer().getPlaySpeed() + "X");
        }
    }

    @Subscribe(eventType = "kubus://player/notification/button/visibility/", threadMode = ThreadMode.MAIN, priority = 1)
    public void onButtonVisibilityChanged(Event event){
        topView.updateBackButton();
    }

    @Subscribe(eventType = {"kubus://player/notification/notify_control_show_change","kubus://player/notification/notify_control_bottom_show_change"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onControlShowChange(Event event){
        // Event data must be a Boolean; true shows the bar and false hides it.
        boolean visible = (boolean) event.data;
        if(visible){
            topView.show();
        }else{
            topView.hide();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_success", threadMode = ThreadMode.POSTING, priority = 1)
    public void onGetVideoInfoSuccess(Event event){
        Map map = (Map) event.data;
        // Expects a map holding a PlaybackInfo under "video_url_info"; the title is taken from it.
        PlaybackInfo playbackInfo = (PlaybackInfo) map.get("video_url_info");
        topView.setTitle(playbackInfo.getVideoTitle());
    }

    @Override
    public void onInflate() {
        topView.setTitle(getPlayerContext().getPlayer().getVideoData().getVideoTitle());
        // setQualityEnabled touches the inflated quality button, which is why it runs here.
        topView.setQualityEnabled(getPlayerContext().getPlayer().getVideoInfo().getType()!=2);
        updateSpeedText();
        updateQualityText();
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_change_success", threadMode = ThreadMode.POSTING, priority = 1)
    public void onQualityChangeSuccess(Event event){
        updateQualityText();
    }

    public boolean isSpeedSupported(){
        boolean result = false;
        try {
            // Devices that report 3G or 4G RAM always qualify; others need an exact,
            // case-sensitive match of Build.MODEL in deviceModels.
            if(MediaPlayerProxy.is3GRAM() || MediaPlayerProxy.is4GRAM()) {
                result = true;
            }else{
                List<String> deviceModelList = Arrays.asList(deviceModels);
                boolean contains = deviceModelList.contains(Build.MODEL);
                result = contains;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
