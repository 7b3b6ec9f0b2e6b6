/*
 * Decides whether playback on a mobile network must pause for the data tip, and how to resume it.
 * As a Callback it receives a DeferredAction in intercept: off mobile data the action proceeds at
 * once; otherwise it is held, and which follows (a pending-start event, a free-flow event or an
 * immediate proceed) depends on the free-flow checks. continuePlay later runs the held action or
 * resumes the player. Bus events reset and update per-request state, and the connectivity receiver
 * registered in the constructor is unregistered when the player is destroyed.
 */
package com.youku.player2.plugin.player3gTip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlayerService;
import com.youku.player.log.PlayerLogger;
import com.youku.player2.data.VideoUrlInfo;
import com.youku.player2.plugin.changequality.QualityManager;
import com.youku.playerservice.Callback;
import com.youku.playerservice.DeferredAction;
import com.youku.playerservice.PlayerCore;

import java.util.HashMap;
import java.util.Map;

public class Player3gStrategy implements IPlayerService, Callback<Void> {
  private final Context context;
  private final Activity activity;
  PlayerCore playerCore;
  final PlayerContext playerContext;

  /**
   * Held between intercept and continuePlay; null means nothing is waiting, so continuePlay falls
   * back to resume. Cleared on each new request.
   */
  private DeferredAction<Void> deferredAction;
  /**
   * Set by on_real_video_start and cleared by on_new_request; sent as is_no_ad with a replay
   * request.
   */
  private boolean isNoAd = false;
  /**
   * Receiver that is given this strategy; registered in the constructor and unregistered in
   * release.
   */
  private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

  public Player3gStrategy(PlayerContext playerContext) {
    activity = playerContext.getActivity();
    context = playerContext.getContext();
    playerCore = playerContext.getPlayer();
    this.playerContext = playerContext;
    this.playerContext.getEventBus().register(this);
    // FreeFlowManager is initialised with the application before any free-flow check in this class
    // runs.
    FreeFlowManager.getInstance().init(playerContext.getActivity().getApplication());
    registerNetworkReceiver();
  }

  private void postPendingStart() {
    playerContext.getEventBus().post(new Event("kubus://flow/request/play_3g_tip_pengding_start"));
  }

  private void registerNetworkReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // With no activity, no receiver is registered.
    if (activity != null) activity.registerReceiver(networkReceiver, filter);
  }

  private void unregisterNetworkReceiver() {
    if (activity != null) activity.unregisterReceiver(networkReceiver);
  }

  private void replayForUps() {
    PlayerLogger.debug("Player3gStrategy", "replayForUPS");
    // The position is read before reset because it is sent as the replay start time.
    int progress = playerCore.getProgress();
    playerCore.reset();
    Event videoEvent_new = new Event("kubus://player/request/request_player_replay");
    Map<String, Object> m = new HashMap<String, Object>();
    m.put("time", progress);
    m.put("is_no_ad", isNoAd);
    videoEvent_new.data = m;
    playerContext.getEventBus().post(videoEvent_new);
    PlayerLogger.debug("Player3gStrategy", "replayForUPS done");
  }

  /**
   * Posts the pending-start event only when checkInterruptCondition returns true; the free-flow
   * branches inside that check act on their own.
   */
  final void checkAndPostPending() {
    if (checkInterruptCondition()) {
      postPendingStart();
    }
  }

  public void release() {
    unregisterNetworkReceiver();
  }

  @Subscribe(eventType = "kubus://player/notification/on_player_destroy", threadMode = ThreadMode.POSTING, priority = 1)
  public void onDestroy(Event event) {
    PlayerLogger.debug("Player3gStrategy", "onDestroy");
    release();
  }

  @Subscribe(eventType = "kubus://player/notification/on_new_request", threadMode = ThreadMode.POSTING, priority = 1)
  public void onNewRequest(Event event) {
    deferredAction = null;
    isNoAd = false;
  }

  @Subscribe(eventType = "kubus://player/notification/on_real_video_start", threadMode = ThreadMode.POSTING, priority = 1)
  public void onRealVideoStart(Event event) {
    isNoAd = true;
  }

  // true when playback over cellular needs the tip; free-flow users are replayed or routed instead
  private boolean checkInterruptCondition() {
    if (is3GInterrupt()) {
      // Order matters: the first free-flow check posts its own pending-start event and returns, so
      // a user matching it never reaches replayForUps.
      if (Player3gUtil.isChinaUnicomWoOrChangshiSdFreeFlow()) {
        playerContext.getEventBus().post(new Event("kubus://flow/request/china_unicom_pengding_start"));
        return false;
      }
      if (Player3gUtil.isChinaUnicomFreeFlow() || Player3gUtil.isChinaMobileFreeFlow(context)
          || Player3gUtil.isChinaTelecomFreeFlow(context)) {
        replayForUps();
        return false;
      }
      return true;
    }
    return false;
  }

  public void changeQuality(int qualtiy) {
    // A quality of -1, or one equal to the current quality, skips the switch and goes straight to
    // continuePlay. Example: current 2, requested 3 sets 3 on the quality manager; on mobile data
    // without free flow it falls through to continuePlay, while with free flow the check has
    // already replayed or posted and the method returns.
    if (qualtiy != -1 && qualtiy != playerCore.getPlayerInfo().getCurrentQuality()) {
      PlayerLogger.debug("Player3gStrategy", "changeVideoQuality");
      QualityManager qualityManager = (QualityManager) playerContext.getService("video_quality_manager");
      if (qualityManager != null) {
        qualityManager.setQuality(qualtiy);
      }
      if (is3GInterrupt()) {
        if (!checkInterruptCondition()) {
          return;
        }
      }
    }
    continuePlay();
  }

  private boolean isNotNearEnd() {
    // True while the position is more than 1000 ms before the end of the video.
    return playerCore.getPlayerInfo().getPosition() < playerCore.getPlayerInfo().getDuration() - 1000;
  }

  public void continuePlay() {
    PlayerLogger.debug("Player3gStrategy", "continuePlay");
    // A held action runs once and is dropped, so a second call resumes the player instead.
    if (deferredAction != null) {
      deferredAction.proceed();
      deferredAction = null;
    } else {
      playerCore.resume();
    }
  }

  @Override
  public void intercept(DeferredAction<Void> deferredAction) {
    PlayerLogger.debug("Player3gStrategy", "intercept");
    // Stored first so continuePlay can run it later.
    this.deferredAction = deferredAction;
    if (is3GInterrupt()) {
      PlayerLogger.debug("Player3gStrategy", "intercept, localInterruptCondition");
      boolean unicom = Player3gUtil.isChinaUnicomFreeFlow();
      boolean mobile = Player3gUtil.isChinaMobileFreeFlow(context);
      boolean telecom = Player3gUtil.isChinaTelecomFreeFlow(context);
      // With none of the three free-flow flags set, the generic pending-start event is posted.
      // Otherwise the flags are tested as mobile, then telecom, then unicom. Only telecom proceeds
      // at once; the other two keep the action held and post their own events.
      if (!unicom && !mobile && !telecom) {
        PlayerLogger.debug("Player3gStrategy", "intercept, meet3gInterruptCondition");
        postPendingStart();
        PlayerLogger.debug("Player3gStrategy", "intercept, meet3gInterruptCondition done");
      } else if (mobile) {
        PlayerLogger.debug("Player3gStrategy", "intercept chinaMobileFreeFlow");
        playerContext.getEventBus().post(new Event("kubus://flow/request/china_mobile_pengding_start"));
        PlayerLogger.debug("Player3gStrategy", "intercept chinaMobileFreeFlow done");
      } else if (telecom) {
        PlayerLogger.debug("Player3gStrategy", "intercept ChinaTelecomFreeFlow");
        this.deferredAction = null;
        deferredAction.proceed();
      } else if (unicom) {
        PlayerLogger.debug("Player3gStrategy", "intercept, chinaUnicomFreeFlow");
        playerContext.getEventBus().post(new Event("kubus://flow/request/china_unicom_pengding_start"));
        PlayerLogger.debug("Player3gStrategy", "intercept, chinaUnicomFreeFlow done");
      }
    } else {
      // The field is cleared before proceeding, so a later continuePlay resumes the player rather
      // than running the action twice.
      this.deferredAction = null;
      deferredAction.proceed();
    }
  }

  // interrupt only on a non-wifi connection, unless the video is fully cached or a download is being played
  public boolean is3GInterrupt() {
    VideoUrlInfo videoUrlInfo = Player3gUtil.getVideoUrlInfo(playerContext);
    PlayerLogger.debug("Player3gStrategy", "is3GInterrupt iscached：" + videoUrlInfo.getPlayerData().isCached());
    PlayerLogger.debug("Player3gStrategy", "is3GInterrupt isdownloading：" + videoUrlInfo.getPlayerData().isDownloading());
    // Playing a download with more than one second left never interrupts, even when the data is
    // not fully cached.
    if (videoUrlInfo.getPlayerData().isDownloading() && isNotNearEnd()) {
      PlayerLogger.debug("Player3gStrategy", "is3GInterrupt: play download");
      return false;
    }
    // Example: on mobile data, a cached video that is not downloading gives false and the same
    // video uncached gives true; any wifi connection gives false.
    return Player3gUtil.isNetworkAvailable(context) && !Player3gUtil.isWifi(context)
        && (!videoUrlInfo.getPlayerData().isCached() || videoUrlInfo.getPlayerData().isDownloading());
  }
}
