/*
 * Sends fire-and-forget usage logs to the app's service by building a GET URL and fetching it on
 * the network thread pool. Each constant carries the value sent as the "type" parameter, and the
 * instance methods append ids, a third_id, a load path or permission flags to the common
 * parameters built by ApiUrls. Both the instance methods and the static sendLog do nothing when no
 * network is available. The response body is discarded, and failures are only printed.
 */
package com.melnodex.oldboy.base.logger;

import android.text.TextUtils;

import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.core.thread.DuoThreadPool;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.utils.PermissionHelper;

public enum DuoLogger {
    PlayLog("logplay"),
    PlayDload("logplay_dl"),
    PlayYkFailed("logplay_err"),
    DloadCol("logdlcoll"),
    DloadLog("logdl"),
    SHARE("logshare"),
    DanceLog("logdance"),
    DancePlay("logdance_play"),
    DanceDload("logdance_dl"),
    MoreVideoLog("logmorevideo"),
    RepertoryClickLog("log_repertory_click"),
    ArtistClickLog("log_artist_click"),
    YkShortVideoPlayLog("logplay_ykshort"),
    PostViewLog("log_post_view"),
    PicViewLog("log_pic_view");


    private String mServerType = "";

    DuoLogger(String serverType) {
        mServerType = serverType;
    }

    /**
     * Does nothing when the request is null; otherwise sends the request's URL.
     */
    public static void sendLog(ApiRequest apiRequest) {
        if (apiRequest != null) {
            sendLog(apiRequest.getUrl());
        }
    }

    public String getServerType() {
        return mServerType;
    }

    /**
     * Logging is skipped only when ids is empty or "0" and third_id is also empty. For example,
     * ids "0" with third_id "abc" sends a URL carrying only the third_id parameter.
     */
    public void log2IDs(final String ids, final String third_id, boolean needPermission) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        if (TextUtils.isEmpty(ids) || ids.equalsIgnoreCase("0")) {
            if (TextUtils.isEmpty(third_id)) {
                return;
            }
        }
        StringBuilder url = new StringBuilder(ApiUrls.buildCommonParams(ApiUrls.getServiceUrl() + "type=" + mServerType, true));
        if (!TextUtils.isEmpty(ids) && !ids.equalsIgnoreCase("0")) {
            url.append("&ids=").append(ids);
        }
        if (!TextUtils.isEmpty(third_id)) {
            url.append("&third_id=").append(third_id);
        }

        // When requested, adds the current storage and phone-state permission results as
        // true/false parameters.
        if (needPermission) {
            url.append("&storage_permission=").append(PermissionHelper.hasStoragePermission());
            url.append("&phone_state_permission=").append(PermissionHelper.hasPhoneStatePermission());
        }

        sendLog(url.toString());
    }

    public void logIds(final String ids) {
        log2IDs(ids, "", false);
    }

    /**
     * Both path and third_id are required; if either is empty, nothing is sent.
     */
    public void logMoreVideo(final String path, final String third_id) {
        if (!NetworkUtils.isNetworkAvailable())
            return;

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(third_id)) {
            return;
        }

        StringBuilder url = new StringBuilder(ApiUrls.buildCommonParams(ApiUrls.getServiceUrl() + "type=" + mServerType, true));
        url.append("&load_path=").append(path);
        url.append("&third_id=").append(third_id);

        sendLog(url.toString());
    }

    /**
     * The URL is built on the caller's thread, but the request runs on the NET pool, so callers
     * never block on it.
     */
    public static void sendLog(final String url) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        DuoThreadPool.submit(DuoThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                try {
                    HttpSession.getString(url);
                    // The URL is logged only after HttpSession.getString returns without throwing.
                    DebugLog.info("Duologger", url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
