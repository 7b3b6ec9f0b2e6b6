/*
 * Collects the parameters of a request to the UPS service: endpoint URL, video, show and playlist
 * ids, client, format, region, language, codec preferences, size limits and a listener for the
 * string result. The setters return this so calls can be chained. VideoContainer reads the decode
 * type stored here to choose its render view.
 */
package com.youku.playerservice;

import android.os.Bundle;
import android.text.TextUtils;

import com.youku.player.log.PlayerEgg;
import com.youku.playerservice.util.listener.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class UpsRequest {

    private String upsUrl;
    private String videoId;
    private String ccode, showId, playlistId, client, format;
    private String region, language;
    private String codecType;
    private boolean h265Preferred;
    private int decodeType;
    private int maxHeight;
    private int maxWidth;
    private boolean drm;
    private ResultListener<String> resultListener;
    private Bundle extras = new Bundle();
    private Map<String, Object> headers = new HashMap<>();
    private int[] timings = new int[]{0, 0, 0, 0};

    public UpsRequest() {
        // Every new request starts with this endpoint URL.
        upsUrl = "https://ups.youku.com";
    }

    public UpsRequest setClient(String client) {
        this.client = client;
        return this;
    }

    public UpsRequest setFormat(String format) {
        this.format = format;
        return this;
    }

    public UpsRequest setLanguage(String language) {
        this.language = language;
        return this;
    }

    public UpsRequest setRegion(String region) {
        this.region = region;
        return this;
    }

    public UpsRequest setShowId(String showId) {
        this.showId = showId;
        return this;
    }

    public UpsRequest setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
        return this;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public boolean isDrm() {
        return drm;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isH265Preferred() {
        // The global PlayerEgg switch wins first. Otherwise a codecType that is neither empty nor
        // "0" decides, giving true only for exactly "H265", case-sensitive. Otherwise the
        // h265Preferred field is returned. So codecType "H264" gives false even when h265Preferred
        // is true, while "0" falls back to the field.
        if(PlayerEgg.getInstance().isUseH265()){
            return true;
        }else if(!TextUtils.isEmpty(codecType) && !codecType.equals("0")){
            return codecType.equals("H265");
        }else{
            return h265Preferred;
        }

    }

    public String getShowId() {
        return showId;
    }

    public String getRegion() {
        return region;
    }

    public String getCcode() {
        return ccode;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getFormat() {
        return format;
    }

    public ResultListener<String> getResultListener() {
        return resultListener;
    }

    public UpsRequest setResultListener(ResultListener<String> resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public String getUpsUrl() {
        return upsUrl;
    }

    public Bundle getExtras(){
        return extras;
    }
}
