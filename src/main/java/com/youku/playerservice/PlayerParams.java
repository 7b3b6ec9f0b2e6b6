/*
 * Holds the settings for one playback request: source URL and video id, title, session and
 * referer, retry and fallback policy, quality, segments, and a Statistics object that each
 * constructor creates. Most fields are public and can be set directly, while the chainable setters
 * return this so a request can be built in one expression. Values that have no field of their own,
 * such as stage or Dolby, are read from the extras Bundle.
 */
package com.youku.playerservice;

import android.os.Bundle;

import com.youku.playerservice.data.MediaSegment;
import com.youku.playerservice.data.request.RequestInfo;
import com.youku.playerservice.statistics.Statistics;

import java.util.List;
import java.util.Map;

public class PlayerParams {

    public static String INLINE_MODE = "inline";

    public String playUrl;
    public String videoId;
    public String title;
    public int playerType = 0;
    private String fileKey;
    public boolean free;
    private String subtitleUrl;

    public String coverUrl;
    public String sessionId;
    @Deprecated
    public String language;

    public String referer;
    public String cookie = null;
    private String token;
    private String adId;

    /**
     * Defaults to 7, with the three lowest bits set.
     */
    public int flags = 1 | 2 | 4;
    private boolean repeat;
    public int seekPosition = -1;
    public long duration;
    /**
     * Starts at 3 and can be changed with setRetryCount.
     */
    public int retryCount = 3;
    private boolean allowFallback = true;
    private RequestInfo request;
    private int quality;

    public int startIndex;
    public int definition;

    public boolean lowLatency;
    public boolean live;
    public boolean offline;
    @Deprecated
    public long startTime = 0;

    /**
     * Created with each instance and handed out by getExtras itself, so a host writes into this
     * same Bundle that the getters at the end read from.
     */
    private Bundle extras = new Bundle();

    public boolean preload;
    @Deprecated
    public boolean enableCache = true;
    public Map<String, String> headers;
    public List<MediaSegment> segments;

    public Statistics statistics;
    public boolean showControls;

    public boolean hardwareDecode;

    @Deprecated
    public int errorCode = 0;

    @Deprecated
    public PlayerParams(){
        this.statistics = new Statistics();
    }

    public PlayerParams(String title){
        this.title = title;
        this.statistics = new Statistics();
    }

    public PlayerParams setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public PlayerParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public PlayerParams setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        return this;
    }

    public PlayerParams setLanguage(String language) {
        this.language = language;
        return this;
    }

    public PlayerParams setReferer(String referer) {
        this.referer = referer;
        return this;
    }

    public PlayerParams setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public PlayerParams setAllowFallback(boolean allowFallback) {
        this.allowFallback = allowFallback;
        return this;
    }

    public PlayerParams setLowLatency(boolean lowLatency) {
        this.lowLatency = lowLatency;
        return this;
    }

    /**
     * Bitrate and definition share one field: setBitrate writes definition and getBitrate reads it
     * back.
     */
    public PlayerParams setBitrate(int bitrate) {
        this.definition = bitrate;
        return this;
    }

    public PlayerParams setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public PlayerParams setOffline(boolean offline) {
        this.offline = offline;
        return this;
    }

    public PlayerParams setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getReferer() {
        return referer;
    }

    public String getToken() {
        return token;
    }

    public String getTitle() {
        return title;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getAdId() {
        return adId;
    }

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public RequestInfo getRequest() {
        return request;
    }

    public int getBitrate() {
        return definition;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getSeekPosition() {
        return seekPosition;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getPlayerType() {
        return playerType;
    }

    public int getQuality() {
        return quality;
    }

    public boolean isAllowFallback() {
        return allowFallback;
    }

    public boolean isLowLatency() {
        return lowLatency;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isHardwareDecode() {
        return hardwareDecode;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public List<MediaSegment> getSegments(){
        return segments;
    }

    public long getDuration(){
        return duration;
    }

    // values PlaybackInfo reads that only a host sets, kept in the extras Bundle
    public int getStage() {
        // A missing key gives 0 here, null from the string getters and false from the boolean
        // getters, as Bundle defines.
        return extras.getInt("stage");
    }

    public String getRequestTag() {
        return extras.getString("requestTag");
    }

    public String getShowEncodeId() {
        return extras.getString("showEncodeId");
    }

    public boolean isDolby() {
        return extras.getBoolean("dolby");
    }

    public String getDefaultAudioLang() {
        return extras.getString("defaultAudioLang");
    }

    public boolean isPlaybackLocked() {
        return extras.getBoolean("playbackLocked");
    }
}
