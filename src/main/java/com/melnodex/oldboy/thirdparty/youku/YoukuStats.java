/*
 * Each public method sets a fixed event id and passes it, with the channel key, track info and
 * optional extra, to report. report builds the URL through ApiUrls and sends it as an asynchronous
 * GET with null for both callbacks. The ad-monitor methods send no channel key and use the ad URL
 * as the track info.
 */
package com.melnodex.oldboy.thirdparty.youku;

import android.net.Uri;

import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;

import java.util.List;

/**
 * Youku short-video tracking: every report goes to the app's server (type=youku_data_report) with
 * the channel key, an event id and the track info (URL-encoded); nobody waits for the answer.
 */
public class YoukuStats {

    private static void report(String channelKey, String eventId, String trackInfo, String extra) {
        // A null channel key or null track info becomes an empty string. Track info is URL-encoded
        // so its own "=" and "&" cannot split the query, for example "vid=x1" becomes "vid%3Dx1".
        // extra is passed as is and may be null.
        RequestFactory.stringRequest().asyncGet(
                ApiUrls.reportYoukuData(channelKey == null ? "" : channelKey, eventId,
                        trackInfo == null ? "" : Uri.encode(trackInfo), extra), null, null);
    }

    public static void reportVisit(String channelKey, String trackInfo) {
        report(channelKey, "visit", trackInfo, null);
    }

    public static void reportClick(String channelKey, String trackInfo) {
        report(channelKey, "click", trackInfo, null);
    }

    public static void reportAdClick(String channelKey, String trackInfo) {
        report(channelKey, "ad_click", trackInfo, null);
    }

    public static void reportAdExpose(String channelKey, String trackInfo) {
        report(channelKey, "ad_expose", trackInfo, null);
    }

    public static void reportPlayPageVisit(String channelKey) {
        report(channelKey, "play_page_visit", null, null);
    }

    /**
     * Durations and positions in seconds.
     */
    public static void reportPlayProgress(String channelKey, int duration, int position, String vid) {
        // For example, duration 300, position 120 and vid "x1" send track info "vid=x1" and extra
        // "duration=300,position=120".
        report(channelKey, "play_progress", "vid=" + vid, "duration=" + duration + ",position=" + position);
    }

    public static void reportPlayTotal(String channelKey, int duration, String vid) {
        report(channelKey, "play_total", "vid=" + vid, "duration=" + duration);
    }

    /**
     * Ad monitor events; the ad's URL travels as the track info, one report per URL.
     */
    public static void reportEvent1002(List<String> urls) {
        // A null list sends nothing. Each URL is a separate request, so a duplicated URL is
        // reported twice.
        if (urls != null) {
            for (String url : urls) {
                reportEvent1002(url);
            }
        }
    }

    public static void reportEvent1002(String url) {
        report(null, "1002", url, null);
    }

    public static void reportEvent1003(String url) {
        report(null, "1003", url, null);
    }

    public static void reportEvent1004(String url) {
        report(null, "1004", url, null);
    }

    public static void reportEvent1005(String url) {
        report(null, "1005", url, null);
    }

    public static void reportEvent6(String url) {
        report(null, "6", url, null);
    }
}
