package com.youku.oneplayer;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.oneplayer.api.PlayerEventListener;
import com.youku.playerservice.PlayEventListener;
import com.youku.playerservice.PlayStatsListener;
import com.youku.playerservice.PlayerCallback;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.session.PlaySession;
import com.youku.uplayer.AssSubtitle;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements four listener interfaces at once, so one instance answers all of them, and every
 * notification ends on the same bus whichever interface it arrives through.
 */
public class PlayerEventPoster implements PlayerEventListener, PlayerCallback, PlayStatsListener, PlayEventListener {
    /**
     * Set by the constructor and used by every method that posts. It is never reassigned, and if
     * it is null the first callback that posts throws NullPointerException.
     */
    private EventBus eventBus;

    public PlayerEventPoster(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Heartbeat and lifecycle posts like this one carry no data, so subscribers can tell them
     * apart only by URI.
     */
    @Override
    public void postPlayHeartSixtyInterval() {
        Event event = new Event("kubus://player/notification/on_play_heart_sixty_interval");
        eventBus.post(event);
    }

    @Override
    public void postActivityStop() {
        Event event = new Event("kubus://activity/notification/on_activity_stop");
        eventBus.post(event);
    }

    @Override
    public void postPlayHeartTwentyInterval() {
        Event event = new Event("kubus://player/notification/on_play_heart_twenty_interval");
        eventBus.post(event);
    }

    /**
     * Uses the same URI as the no-argument onStartLoading(), so subscribers cannot tell which of
     * the two entry points fired.
     */
    @Override
    public void postLoadingStart() {
        Event event = new Event("kubus://player/notification/on_loading_start");
        eventBus.post(event);
    }

    @Override
    public void postPlayerReplay() {
        Event event = new Event("kubus://player/notification/on_player_replay");
        eventBus.post(event);
    }

    @Override
    public void postActivityStart() {
        Event event = new Event("kubus://activity/notification/on_activity_start");
        eventBus.post(event);
    }

    /**
     * Shares its URI with onEndLoading(Object), which does not forward its argument either.
     */
    @Override
    public void postLoadingEnd() {
        Event event = new Event("kubus://player/notification/on_loading_end");
        eventBus.post(event);
    }

    @Override
    public void postPlayerPause() {
        Event event = new Event("kubus://player/notification/on_player_pause");
        eventBus.post(event);
    }

    @Override
    public void postActivityDestroy() {
        Event event = new Event("kubus://activity/notification/on_activity_destroy");
        eventBus.post(event);
    }

    @Override
    public void postPlayerStart() {
        Event event = new Event("kubus://player/notification/on_player_start");
        eventBus.post(event);
    }

    @Override
    public void postPlayerRelease() {
        Event event = new Event("kubus://player/notification/on_player_release");
        eventBus.post(event);
    }

    @Override
    public void postActivityCreate() {
        Event event = new Event("kubus://activity/notification/on_activity_create");
        eventBus.post(event);
    }

    @Override
    public void postPlayerSeekTo() {
        Event event = new Event("kubus://player/notification/on_player_seek_to");
        eventBus.post(event);
    }

    /**
     * The int is boxed into an Integer under the key time, so onAd302Delay(250) posts data
     * {time=250}. Because the Map is raw, subscribers must cast the values themselves.
     */
    @Override
    public void onAd302Delay(int i) {
        Event event = new Event("kubus://player/notification/on_ad302_delay");

        Map map = new HashMap();
        map.put("time", i);
        event.data = map;

        eventBus.post(event);
    }

    @Override
    public void onAdConnectDelay(int i) {
        Event event = new Event("kubus://player/notification/on_ad_connect_delay");

        Map map = new HashMap();
        map.put("time", i);
        event.data = map;

        eventBus.post(event);
    }

    /**
     * The MediaPlayer is not forwarded; only the int is stored, under percent.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        Event event = new Event("kubus://player/notification/on_buffering_change");

        Map map = new HashMap();
        map.put("percent", i);
        event.data = map;

        eventBus.post(event);
    }

    @Override
    public void onCdnSwitch() {

    }

    @Override
    public void onCombineError(int i) {

    }

    @Override
    public void onCombineProgress(int i) {

    }

    @Override
    public void onCombineVideoFinish() {

    }

    /**
     * Unlike most callbacks, this one sets event.data to the MediaPlayer itself rather than to a
     * Map, so subscribers must cast the data to MediaPlayer.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Event event = new Event("kubus://player/notification/on_player_completion");

        Map map = new HashMap();
        event.data = mediaPlayer;
        eventBus.post(event);
    }

    /**
     * The count is stored under the key count, and onSpeedUpdate reuses this same key under a
     * different URI.
     */
    @Override
    public void onCountUpdate(int i) {
        Event event = new Event("kubus://player/notification/on_ad_count_change");

        Map map = new HashMap();
        map.put("count", i);
        event.data = map;

        eventBus.post(event);
    }

    @Override
    public void onCpuUsage(int i) {

    }

    /**
     * Both values go into one map, so onCurrentPositionUpdate(12000, 3000) posts
     * {currentPosition=12000, buffer=3000}. No conversion or range check is applied.
     */
    @Override
    public void onCurrentPositionUpdate(int currentPosition, int buffer) {
        Event event = new Event("kubus://player/notification/on_current_position_change");

        Map map = new HashMap();
        map.put("currentPosition", currentPosition);
        map.put("buffer", buffer);
        event.data = map;

        eventBus.post(event);
    }

    @Override
    public void onDropVideoFrames(int i) {
        Event event = new Event("kubus://player/notification/on_drop_video_frames");

        Map map = new HashMap();
        map.put("index", i);
        event.data = map;

        eventBus.post(event);
    }

    @Override
    public void onEndLoading(Object object) {
        Event event = new Event("kubus://player/notification/on_loading_end");
        eventBus.post(event);
    }

    /**
     * Returns false after posting whatever subscribers do, because the result is fixed. The mid-ad
     * and post-ad variants below behave the same.
     */
    @Override
    public boolean onEndPlayAD(int i) {
        Event event = new Event("kubus://player/notification/on_ad_play_end");

        Map map = new HashMap();
        map.put("index", i);
        event.data = map;

        eventBus.post(event);
        return false;
    }

    @Override
    public boolean onEndPlayMidAD(int i) {
        Event event = new Event("kubus://player/notification/on_mid_ad_play_end");

        Map map = new HashMap();
        map.put("index", i);
        event.data = map;

        eventBus.post(event);
        return false;
    }

    @Override
    public boolean onEndPlayPostAD(int i) {
        Event event = new Event("kubus://player/notification/on_after_ad_play_end");

        Map map = new HashMap();
        map.put("index", i);
        event.data = map;

        eventBus.post(event);
        return false;
    }

    /**
     * Returns true after posting, whatever subscribers do. The overload below posts to a different
     * URI, on_error, so the two error paths reach different subscribers.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        Event event = new Event("kubus://player/notification/on_player_error");

        Map what = new HashMap();
        what.put("what", i);
        what.put("extra", i1);
        event.data = what;
        eventBus.post(event);

        return true;
    }

    /**
     * Carries four entries: object, what, extra and msg, where msg holds the third int, i2.
     */
    @Override
    public void onError(MediaPlayer mediaPlayer, int i, int i1, int i2, Object object) {
        Event event = new Event("kubus://player/notification/on_error");

        Map what = new HashMap();
        what.put("object", object);
        what.put("what", i);
        what.put("extra", i1);
        what.put("msg", i2);
        event.data = what;
        eventBus.post(event);
    }

    /**
     * The long is boxed into a Long under value, and the three ints go under what, arg1 and arg2.
     */
    @Override
    public void onInfo(int i, int i1, int i2, Object object, long aLong) {
        Event event = new Event("kubus://player/notification/on_player_info");

        Map what = new HashMap();
        what.put("what", i);
        what.put("arg1", i1);
        what.put("arg2", i2);
        what.put("object", object);
        what.put("value", aLong);
        event.data = what;
        eventBus.post(event);
    }

    @Override
    public void onIsInitial(int i) {

    }

    /**
     * No index is attached here, unlike the mid-ad start and end events, which carry one.
     */
    @Override
    public void onLoadingMidADStart() {
        Event event = new Event("kubus://player/notification/on_mid_ad_loading_start");
        eventBus.post(event);
    }

    @Override
    public void onNotifyChangeVideoQuality() {
        Event event = new Event("kubus://player/notification/on_notify_change_video_quality");
        eventBus.post(event);
    }

    /**
     * The data is an empty map rather than null, so subscribers that cast event.data to Map can
     * read it without a null check.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Event event = new Event("kubus://player/notification/on_player_prepared");

        Map what = new HashMap();
        event.data = what;

        eventBus.post(event);
    }

    @Override
    public void onPreparing() {
        Event event = new Event("kubus://player/notification/on_player_preparing");
        eventBus.post(event);
    }

    @Override
    public void onPreviewChange(Object object) {

    }

    @Override
    public void onPreviewEnd() {

    }

    @Override
    public void onQualityChangeSuccess() {
        Event event = new Event("kubus://player/notification/on_quality_change_success");
        eventBus.post(event);
    }

    @Override
    public void onQualitySmoothChangeFail() {
        Event event = new Event("kubus://player/notification/on_quality_smooth_change_fail");
        eventBus.post(event);
    }

    @Override
    public void onRealVideoCompletion() {

    }

    @Override
    public void onRealVideoStart() {
        Event event = new Event("kubus://player/notification/on_real_video_start");
        eventBus.post(event);
    }

    @Override
    public void onReceivePlayByPreload(String videoId) {

    }

    /**
     * The error code is stored under what, the same key the player error events use for their
     * first int.
     */
    @Override
    public void onScreenShotError(int errCode) {
        Event event = new Event("kubus://player/notification/on_screenshot_error");

        Map what = new HashMap();
        what.put("what", errCode);
        event.data = what;
        eventBus.post(event);
    }

    @Override
    public void onScreenShotFinished() {
        Event event = new Event("kubus://player/notification/on_screenshot_finished");
        eventBus.post(event);
    }

    /**
     * The percent parameter is stored under the key progress, not under percent as in
     * onBufferingUpdate.
     */
    @Override
    public void onScreenShotProgress(int percent) {
        Event event = new Event("kubus://player/notification/on_screenshot_progress_update");

        Map what = new HashMap();
        what.put("progress", percent);
        event.data = what;
        eventBus.post(event);
    }

    /**
     * Like onCompletion, this posts the MediaPlayer itself as data instead of a map.
     */
    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        Event event = new Event("kubus://player/notification/on_player_seek_complete");

        Map map = new HashMap();
        event.data = mediaPlayer;
        eventBus.post(event);
    }

    /**
     * The speed value is stored under the key count, the same key onCountUpdate uses, although the
     * URIs differ.
     */
    @Override
    public void onSpeedUpdate(int i) {
        Event event = new Event("kubus://player/notification/on_player_speed_change");

        Map map = new HashMap();
        map.put("count", i);
        event.data = map;

        eventBus.post(event);
    }

    /**
     * This no-argument overload posts on_loading_start, while the Object overload further down
     * posts nothing.
     */
    @Override
    public void onStartLoading() {
        Event event = new Event("kubus://player/notification/on_loading_start");
        eventBus.post(event);
    }

    @Override
    public void onStartLoading(Object object) {

    }

    @Override
    public boolean onStartPlayAD(int i) {
        Event event = new Event("kubus://player/notification/on_ad_play_start");

        Map map = new HashMap();
        map.put("index", i);
        event.data = map;

        eventBus.post(event);
        return false;
    }

    @Override
    public boolean onStartPlayMidAD(int i) {
        Event event = new Event("kubus://player/notification/on_mid_ad_play_start");

        Map map = new HashMap();
        map.put("index", i);
        event.data = map;

        eventBus.post(event);
        return false;
    }

    @Override
    public boolean onStartPlayPostAD(int i) {
        Event event = new Event("kubus://player/notification/on_after_ad_play_start");

        Map map = new HashMap();
        map.put("index", i);
        event.data = map;

        eventBus.post(event);
        return false;
    }

    /**
     * The subtitle object is passed through as data with no map around it.
     */
    @Override
    public void onSubtitleUpdate(AssSubtitle subtitle) {
        Event event = new Event("kubus://player/notification/on_subtitle_update");

        event.data = subtitle;

        eventBus.post(event);
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void onVideo302Delay(int i) {
        Event event = new Event("kubus://player/notification/on_video302_delay");

        Map map = new HashMap();
        map.put("time", i);
        event.data = map;

        eventBus.post(event);
    }

    @Override
    public void onVideoConnectDelay(int i) {
        Event event = new Event("kubus://player/notification/on_video_connect_delay");

        Map map = new HashMap();
        map.put("time", i);
        event.data = map;

        eventBus.post(event);
    }

    @Override
    public void onVideoCurrentIndexUpdate(int i) {

    }

    @Override
    public void onVideoIndexUpdate(int i, int i1) {

    }

    @Override
    public void onVideoRealIpUpdate(int i, int i1) {

    }

    /**
     * The first int becomes width and the second height, so (1920, 1080) gives {width=1920,
     * height=1080}.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
        Event event = new Event("kubus://player/notification/on_video_size_change");

        Map map = new HashMap();
        map.put("width", i);
        map.put("height", i1);
        event.data = map;

        eventBus.post(event);
    }

    /**
     * The real index is stored under currentPosition rather than under a key of its own, so
     * subscribers read it there. onVideoSliceStart uses the same layout.
     */
    @Override
    public void onVideoSliceEnd(int currentIndex, int currentRealIndex) {
        Event event = new Event("kubus://player/notification/on_video_slice_end");

        Map map = new HashMap();
        map.put("index", currentIndex);
        map.put("currentPosition", currentRealIndex);
        event.data = map;

        eventBus.post(event);
    }

    @Override
    public void onVideoSliceStart(int currentIndex, int currentRealIndex) {
        Event event = new Event("kubus://player/notification/on_video_slice_start");

        Map map = new HashMap();
        map.put("index", currentIndex);
        map.put("currentPosition", currentRealIndex);
        event.data = map;

        eventBus.post(event);
    }

    @Override
    public void postActivityPause() {
        Event event = new Event("kubus://activity/notification/on_activity_pause");
        eventBus.post(event);
    }

    @Override
    public void postPlayerDestroy() {
        Event event = new Event("kubus://player/notification/on_player_destroy");
        eventBus.post(event);
    }

    @Override
    public void postActivityResume() {
        Event event = new Event("kubus://activity/notification/on_activity_resume");
        eventBus.post(event);
    }

    /**
     * This is the only method that posts sticky. The PlayerParams object is put into the map as
     * given, under play_video_info.
     */
    @Override
    public void postNewRequest(PlayerParams paramsData) {
        Event event = new Event("kubus://player/notification/on_new_request");

        Map map = new HashMap();
        map.put("play_video_info", paramsData);
        event.data = map;

        // sticky so that late subscribers still receive the current request
        eventBus.postSticky(event);
    }

    /**
     * The PlaybackInfo goes under video_url_info. Success and failure post separate URIs, so a
     * subscriber must listen to both to learn the outcome.
     */
    @Override
    public void postVideoInfoSuccess(PlaybackInfo videoInfo) {
        Event event = new Event("kubus://player/notification/on_get_video_info_success");

        Map map = new HashMap();
        map.put("video_url_info", videoInfo);
        event.data = map;

        eventBus.post(event);
    }

    /**
     * The PlaySession argument is stored under go_play_exception, matching the parameter's name.
     */
    @Override
    public void postVideoInfoFailed(PlaySession goPlayException) {
        Event event = new Event("kubus://player/notification/on_get_video_info_failed");

        Map map = new HashMap();
        map.put("go_play_exception", goPlayException);
        event.data = map;

        eventBus.post(event);
    }

    /**
     * For example, postChangeQuality(0, 2, 3) posts {quality_mode=0, from_quality=2,
     * to_quality=3}. All three ints pass through without interpretation.
     */
    @Override
    public void postChangeQuality(int qualityMode, int oldQuality, int newQuality) {
        Event event = new Event("kubus://player/notification/on_change_quality");

        Map map = new HashMap();
        map.put("quality_mode", qualityMode);
        map.put("from_quality", oldQuality);
        map.put("to_quality", newQuality);
        event.data = map;

        eventBus.post(event);
    }

    /**
     * Posts an event with no data, then returns the event's consumed flag. The answer therefore
     * reflects only what subscribers did to the event before post returned.
     */
    @Override
    public boolean dispatchBackPress() {
        Event event = new Event("kubus://activity/notification/on_activity_back_press");
        eventBus.post(event);

        return event.isConsumed();
    }

    /**
     * The local Event is named e because event already names the KeyEvent parameter. Both the key
     * code and the KeyEvent go into the map, and, as in dispatchBackPress, the result is the
     * consumed flag read after post.
     */
    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        Event e = new Event("kubus://activity/notification/on_activity_key_down");

        Map map = new HashMap();
        map.put("key_code", keyCode);
        map.put("key_event", event);
        e.data = map;

        eventBus.post(e);

        return e.isConsumed();
    }

    /**
     * The boolean is boxed into a Boolean under value.
     */
    @Override
    public void postMultiWindowModeChanged(boolean isMultiWindowMode) {
        Event event = new Event("kubus://activity/notification/on_activity_multi_window_mode_changed");

        Map map = new HashMap();
        map.put("value", isMultiWindowMode);
        event.data = map;
        eventBus.post(event);
    }
}
