// Stand-in for the video platform SDK's com.youku.playerservice.data.StreamQuality (small and real):
// one playable stream PlaybackInfo builds from the video-info answer; level (= getStreamType) is the
// quality code, name the stream type name.
package com.youku.playerservice.data;

import java.util.List;

public class StreamQuality {
    public int level;
    private String logo;
    private int encodeType;
    private String name;
    private String mediaType;
    private boolean h265;
    private long durationMs;
    private long size;
    private int width;
    private int height;
    private String m3u8Url;
    private String audioLang;
    private String subtitleLang;
    private List<MediaSegment> segs;

    public StreamQuality(String logo, int encodeType, int level, String name, String mediaType, boolean h265,
                         long durationMs, long size) {
        this.logo = logo;
        this.encodeType = encodeType;
        this.level = level;
        this.name = name;
        this.mediaType = mediaType;
        this.h265 = h265;
        this.durationMs = durationMs;
        this.size = size;
    }

    public int getStreamType() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public boolean isH265() {
        return h265;
    }

    public String getAudioLang() {
        return audioLang;
    }

    public void setAudioLang(String audioLang) {
        this.audioLang = audioLang;
    }

    public void setSubtitleLang(String subtitleLang) {
        this.subtitleLang = subtitleLang;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public long getSize() {
        return size;
    }

    public List<MediaSegment> getSegs() {
        return segs;
    }

    public void setSegs(List<MediaSegment> segs) {
        this.segs = segs;
    }
}
