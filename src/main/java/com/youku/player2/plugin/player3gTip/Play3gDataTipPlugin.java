/*
 * Shows a short-lived toast saying mobile data is in use, with an estimate of the megabytes the
 * rest of the current video will use. A show request from the event bus is shown at once when the
 * player is ready; otherwise it is remembered in pendingShow and shown on the next real video
 * start. A new play request clears that flag and hides the tip. Each shown tip is reported to
 * analytics and hidden by a main-thread handler three seconds later.
 */
package com.youku.player2.plugin.player3gTip;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;

import com.youku.analytics.AnalyticsTracker;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.BaseView;
import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.PlayerCore;

import java.util.HashMap;
import java.util.Map;

public class Play3gDataTipPlugin extends AbsPlugin implements DataTipPresenter {

  private static final int SHOW_DURATION = 3000;
  /**
   * Created in the constructor as a DataTipView; shown by showDataTip, and hidden by onNewRequest
   * and by the delayed hide.
   */
  DataTipContract tipView;
  private final String TAG = "Play3gDataTipPlugin";
  private PlayerCore playerCore;
  /**
   * Set when a show request arrives before the player is ready; onRealVideoStart consumes it and
   * onNewRequest clears it.
   */
  private boolean pendingShow = false;
  /**
   * Bound to the main looper so the delayed hide runs on the UI thread, whichever thread scheduled
   * it.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  public Play3gDataTipPlugin(PlayerContext playerContext, PluginConfig config) {
    super(playerContext, config);
    tipView = new DataTipView(playerContext.getContext(), playerContext.getLayerManager(), mLayerId);
    tipView.setPresenter(this);
    playerCore = playerContext.getPlayer();
    playerContext.getEventBus().register(this);
    mAttachToParent = true;
  }

  @Subscribe(eventType = "kubus://player/notification/on_new_request", threadMode = ThreadMode.POSTING, priority = 1)
  public void onNewRequest(Event event) {
    // A tip deferred for the previous video must not appear for the new one, so the pending flag
    // is dropped along with any visible tip.
    pendingShow = false;
    BaseView baseView = tipView;
    if (baseView != null) {
      baseView.hide();
    }
  }

  @Subscribe(eventType = "kubus://player/notification/on_real_video_start", threadMode = ThreadMode.POSTING, priority = 1)
  public void onRealVideoStart(Event event) {
    if (pendingShow) {
      PlayerLogger.debug(TAG, "show3gDataTip");
      showDataTip();
      pendingShow = false;
    }
  }

  @Subscribe(eventType = "kubus://flow/request/show_3g_data_tip", threadMode = ThreadMode.POSTING, priority = 1)
  public void show3gDataTip(Event event) {
    PlayerLogger.debug(TAG, "tend to show3gDataTip");
    // Without a ready player the request is only remembered, and onRealVideoStart performs the
    // show later.
    if (playerCore != null && playerCore.isPlayerReady()) {
      showDataTip();
    } else {
      pendingShow = true;
    }

  }

  private void showDataTip() {
    // With current quality 99 and the change-quality tip showing, nothing is shown, nothing is
    // tracked and no hide is scheduled.
    if (playerCore.getPlayerInfo().getCurrentQuality() == 99 && isChangeQualityTipShowing()) {
      return;
    }
    int currentQuality = playerCore.getPlayerInfo().getCurrentQuality();
    int progress = playerCore.getPlayerInfo().getPosition();
    int duration = playerCore.getPlayerInfo().getDuration();

    long sizeCurrent = 0;
    // Size stays 0 when there is no video info, which makes traffic 0 and selects the plain text
    // without a number.
    if (playerCore.getPlayerInfo().getVideoInfo() != null) sizeCurrent = playerCore.getPlayerInfo().getVideoInfo().getSize();
    PlayerLogger.debug(TAG, "show3gDataTip currentQuality=" + currentQuality + " progress=" + progress + " duration=" + duration + " sizeCurrent=" + sizeCurrent);
    // estimated megabytes for the rest of the video
    float traffic = (sizeCurrent * (duration - progress) * 1f / duration) / 1024 / 1024;
    // Worked example for traffic: a 209715200-byte file at position 60 of duration 240 has 180
    // left, giving 209715200*180/240 = 157286400 bytes; dividing by 1024 twice gives 150, shown as
    // 150M.
    Spanned sp;
    // Fullscreen uses a larger-text message and its own spm value; both branches fall back to
    // plain text when the estimate is not positive.
    if (ModeManager.isFullScreen(mPlayerContext)) {
      if (traffic > 0) {
        sp = Html.fromHtml("<big>正在使用移动流量,当前视频消耗<font color=#2692ff>" + Player3gUtil.formatTraffic(traffic) + "M" + "</font></big>");
      } else {
        sp = Html.fromHtml("正在使用移动流量观看");
      }
      // The tracked content is the plain string of the spanned text, so the markup is not part of
      // the analytics value.
      trackTipShow("a2h08.8165823.fullplayer.cellular_toast", "ShowContent", sp.toString());
    } else {

      if (traffic > 0) {
        sp = Html.fromHtml("正在使用移动流量,当前视频消耗<font color=#2692ff>" + Player3gUtil.formatTraffic(traffic) + "M" + "</font>");
      } else {
        sp = Html.fromHtml("正在使用移动流量观看");
      }
      trackTipShow("a2h08.8165823.smallplayer.cellular_toast", "ShowContent", sp.toString());
    }
    tipView.show(sp, ModeManager.isFullScreen(mPlayerContext));

    // The tip hides itself after SHOW_DURATION (3 s). Each show drops any earlier hide and posts
    // its own.
    mainHandler.removeCallbacksAndMessages(null);
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        tipView.hide();
      }
    }, SHOW_DURATION);
  }


  /**
   * Sends one analytics event carrying spm, the shown text, vid and show id; nothing is sent when
   * the player or its info is missing.
   */
  private void trackTipShow(String spm, String action, String case0) {
    if (playerCore == null || playerCore.getPlayerInfo() == null) return;
    Map<String, String> map = new HashMap<String, String>();
    map.put("spm", spm);
    map.put("object_case", case0);
    map.put("vid", playerCore.getPlayerInfo().getVid());
    map.put("showid", playerCore.getPlayerInfo().getShowId());
    AnalyticsTracker.track("page_playpage", 2201, action, "", "", map);
  }


  /**
   * Asks the event bus and uses the returned response; a non-200 code, or any exception while
   * requesting or casting the body, yields false.
   */
  public boolean isChangeQualityTipShowing() {
    Event event = new Event("kubus://audio/request/is_showing_change_quality_tip");
    try {
      Response response = mPlayerContext.getEventBus().request(event, null);
      if (response.code == 200) {
        return (boolean) response.body;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
