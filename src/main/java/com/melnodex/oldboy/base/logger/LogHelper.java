/*
 * Static entry points that turn app events into server log calls, each by choosing a DuoLogger
 * constant or an ApiUrls request builder. The rid-based methods convert the int to a string id,
 * and several methods pass a third_id in the ids slot. Every path ends in DuoLogger, so they share
 * its rules: skip when offline, run the request in the background and ignore the response.
 */
package com.melnodex.oldboy.base.logger;

import com.melnodex.oldboy.data.global.AppConstants;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.controller.PraiseController;

public class LogHelper {

    private final static String TAG = "a";

    /**
     * Only play logs ask for the permission flags; the download variant passes false.
     */
    public static void logPlay(int rid, String third_id) {
        DuoLogger.PlayLog.log2IDs(String.valueOf(rid), third_id, true);
    }

    public static void logPlayDownload(int rid, String third_id) {
        DuoLogger.PlayDload.log2IDs(String.valueOf(rid), third_id, false);
    }

    public static void logDance(int rid) {
        DuoLogger.DanceLog.logIds(String.valueOf(rid));
    }

    /**
     * The third_id goes in the ids parameter, so an empty value or "0" sends nothing, because
     * logIds passes an empty third_id.
     */
    public static void logPlayError(String third_id) {
        DuoLogger.PlayYkFailed.logIds(third_id);
    }

    public static void logDownloadCollection(int rid) {
        DuoLogger.DloadCol.logIds(String.valueOf(rid));
    }

    public static void logRepertoryClick(int rid) {
        DuoLogger.RepertoryClickLog.logIds(String.valueOf(rid));
    }

    public static void logArtistClick(int rid) {
        DuoLogger.ArtistClickLog.logIds(String.valueOf(rid));
    }

    public static void logDanceDownload(int rid) {
        DuoLogger.DanceDload.logIds(String.valueOf(rid));
    }

    /**
     * Also sends an analytics event through UmengInit, even when the server log is skipped.
     */
    public static void logPostView(String third_id) {
        DuoLogger.PostViewLog.logIds(third_id);
        UmengInit.Ins_Analytics.sendEvent("event_post_pic_view");
    }

    public static void logDancePlay(int rid) {
        DuoLogger.DancePlay.logIds(String.valueOf(rid));
    }

    public static void logPicView(String third_id) {
        DuoLogger.PicViewLog.logIds(third_id);
    }

    public static void logVideoShortPlay(String third_id) {
        DuoLogger.YkShortVideoPlayLog.logIds(third_id);
    }


    /**
     * Builds a praise-or-diss request from the annotated action and marker types and sends it
     * through the null-safe ApiRequest overload.
     */
    public static void logEvent(@PraiseController.ActionType int action_type,
            @AppConstants.Marker int mark_type, int ids, int user_type) {
        ApiRequest url = ApiUrls.praiseOrDiss(action_type, mark_type, ids, user_type);
        DuoLogger.sendLog(url);
    }

    /**
     * These three methods share the logShare builder and differ only in the first argument passed
     * to it.
     */
    public static void logPlayType(int rid, int type) {
        ApiRequest url = ApiUrls.logShare(1, rid, "", type);
        DuoLogger.sendLog(url);
    }

    public static void logPlayEvent(int rid, int type) {
        ApiRequest url = ApiUrls.logShare(3, rid, "", type);
        DuoLogger.sendLog(url);
    }

    public static void logTypedEvent(int rid, String third_id, int type) {
        ApiRequest url = ApiUrls.logShare(2, rid, third_id, type);
        DuoLogger.sendLog(url);
    }

    /**
     * Uses the logDownload builder, not logShare, with the same argument shape.
     */
    public static void logTextEvent(int rid, String third_id, int type) {
        ApiRequest url = ApiUrls.logDownload(2, rid, third_id, type);
        DuoLogger.sendLog(url);
    }

    /**
     * Sends nothing unless both path and third_id are non-empty.
     */
    public static void logMoreVideo(String path, String third_id) {
        DuoLogger.MoreVideoLog.logMoreVideo(path, third_id);
    }
}
