/*
 * Static helpers shared by the tip classes. They cover network-state checks through
 * ConnectivityManager, free-flow checks that read FreeFlowManager and log on a match, a bus
 * request for the current video info, and formatting of a megabyte estimate for display.
 * buildTrafficText enlarges the number part of the label that formatTraffic produces.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.PlayerRequest;
import com.youku.player.log.PlayerLogger;
import com.youku.player2.data.VideoUrlInfo;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Player3gUtil {

  public static boolean isChinaTelecomFreeFlow(Context context) {
    if (FreeFlowManager.getInstance().isTelecomFreeFlow()) {
      PlayerLogger.debug("Player3gUtil", "chinaTelecomFreeFlow");
      return true;
    }
    return false;
  }


  /**
   * Returns true if any network the system reports is connected, not just the active one; a
   * missing service or array gives false.
   */
  public static boolean isNetworkAvailable(Context context) {

    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivity == null) {
      PlayerLogger.debug("NetWorkState", "Unavailabel");
      return false;
    } else {
      NetworkInfo[] info = connectivity.getAllNetworkInfo();
      if (info != null) {
        for (int i = 0; i < info.length; i++) {
          if (info[i].getState() == NetworkInfo.State.CONNECTED) {
            PlayerLogger.debug("NetWorkState", "Availabel");
            return true;
          }
        }
      }
    }
    return false;
  }

  public static boolean isChinaUnicomFreeFlow() {
    if (FreeFlowManager.getInstance().isUnicomFreeFlow()) {
      PlayerLogger.debug("Player3gUtil", "chinaUnicomFreeFlow");
      return true;
    }
    return false;
  }


  public static boolean isWifi(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // No active network counts as not wifi, so with no connection this returns false.
    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isChinaUnicomWoOrChangshiSdFreeFlow() {
    if (FreeFlowManager.getInstance().isUnicomWoFree() || FreeFlowManager.getInstance().isChangshiSdFree()) {
      PlayerLogger.debug("Player3gUtil", "chinaUnicom Wo or Changshi sd FreeFlow");
      return true;
    }
    return false;
  }

  public static boolean isChinaMobileFreeFlow(Context context) {
    if (FreeFlowManager.getInstance().isMobileFreeFlow()) {
      PlayerLogger.debug("Player3gUtil", "chinaMobileFreeFlow");
      return true;
    }
    return false;
  }


  public static String formatTraffic(float flowCost) {
    // Values of 1 or more are truncated, not rounded, so 3.9 gives "3". Smaller values keep one
    // decimal rounded half up: 0.25 gives "0.3" and 0.04 gives "0.0".
    if (flowCost >= 1) {
      int flow = (int) flowCost;
      return flow + "";
    } else {
      DecimalFormat df = new DecimalFormat("0.0");
      df.setRoundingMode(RoundingMode.HALF_UP);
      return df.format(flowCost);
    }
  }

  public static VideoUrlInfo getVideoUrlInfo(PlayerContext playerContext) {
    return (VideoUrlInfo) PlayerRequest.request(playerContext, new Event("kubus://player/request/getyouku_video_info"));
  }

  public static SpannableString buildTrafficText(float traffic) {
    SpannableString spannable;
    if (traffic > 0) {
      spannable = new SpannableString(Player3gUtil.formatTraffic(traffic) + "M 流量");
      // The span covers all but the last three characters (the space and the two-character
      // suffix), so only the number and M are enlarged 1.3 times. Example: 150 gives a 7-character
      // string, and the span covers 0 to 4.
      spannable.setSpan(new RelativeSizeSpan(1.3f), 0, spannable.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    } else {
      // Zero or negative traffic gives a fixed label with no number.
      spannable = new SpannableString("继续观看");
    }
    return spannable;
  }
}
