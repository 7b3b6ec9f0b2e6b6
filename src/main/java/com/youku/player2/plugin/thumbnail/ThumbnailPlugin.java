/*
 * Drives the seek preview overlay from seek events on the player's event bus. A seek start shows
 * ThumbnailView and sets it up for full-screen or inline mode. Each seek change then updates it
 * with the position converted from milliseconds to whole seconds. A seek stop or a screen-mode
 * change hides and resets it. Cut-point data for the preview comes from SeekHelper, which queries
 * the same event bus.
 */
package com.youku.player2.plugin.thumbnail;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player2.plugin.seek.SeekHelper;
import com.youku.player2.plugin.player3gTip.Player3gUtil;
import com.youku.playerservice.PlayerCore;

import java.util.Map;

public class ThumbnailPlugin extends AbsPlugin implements ThumbnailPresenter {
    private PlayerCore playerCore;
    private ThumbnailView thumbnailView;

    public ThumbnailPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        // The view is created and the plugin registered on the bus at construction, so seek events
        // can be handled any time after this.
        thumbnailView = new ThumbnailView(playerContext.getContext(), playerContext.getLayerManager(), mLayerId);
        mAttachToParent = true;
        playerCore = playerContext.getPlayer();
        playerContext.getEventBus().register(this);
    }

    public void hideThumbnail(){
        thumbnailView.hide();
        thumbnailView.reset();
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event e) {
        hideThumbnail();
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekChanged(Event e) {
        // The payload must be a map with progress, time and is_gesture entries; a missing progress
        // or is_gesture entry makes the unboxing throw NullPointerException.
        Map<String, Object> map = (Map<String, Object>) e.data;
        int progress = (Integer) map.get("progress");
        String time = (String) map.get("time");
        boolean fromTouch = (boolean) map.get("is_gesture");
        showPreview(progress, time, fromTouch, SeekHelper.getCutPointCount(mPlayerContext.getEventBus()));
    }

    public void showPreview(int position, String positionText, boolean fromTouch, int totalCount) {
        // Updates happen only while the view is showing, which startSeek brings about, and only
        // for non-negative positions. Full screen gets the full preview: for example 65400 ms
        // becomes time 65, shown as 01:05. Inline mode only moves the progress bar and the time.
        if(position >= 0 && thumbnailView.isShow()){
            boolean leftState = SeekHelper.isCutPoint(mPlayerContext.getEventBus(), position);
            int duration = SeekHelper.getDurationFor(mPlayerContext.getEventBus(), position, leftState);
            if(ModeManager.isFullScreen(mPlayerContext)){
                thumbnailView.updatePreview(position/1000, duration/1000, totalCount, leftState);
            }else {
                thumbnailView.updateSeekPosition(position/1000);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekStart(Event e) {
        Map<String, Object> map = (Map<String, Object>) e.data;
        int position = (Integer) map.get("progress");
        boolean fromTouch = (boolean) map.get("is_gesture");
        startSeek(position, fromTouch);
    }

    public void startSeek(int position, boolean fromTouch) {
        thumbnailView.show();
        // Mode 1 means full screen and 0 any other mode; ThumbnailView hides its progress bar and
        // keeps the video info only for a non-zero mode.
        int mode = ModeManager.isFullScreen(getPlayerContext())?1:0;
        thumbnailView.setupProgress(Player3gUtil.getVideoUrlInfo(getPlayerContext()), mode);
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_stop", priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekStop(Event e) {
        Map<String, Object> map = (Map<String, Object>) e.data;
        int position = (Integer) map.get("progress");
        boolean fromTouch = (boolean) map.get("is_gesture");
        stopSeek(position, fromTouch);
    }

    public void stopSeek(int position, boolean fromTouch) {
        hideThumbnail();
    }

}
