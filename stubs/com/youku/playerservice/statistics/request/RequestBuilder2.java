// Stand-in for the video platform SDK's com.youku.playerservice.statistics.request.RequestBuilder2 (the quality-switch report to the vendor's analytics, not served): collects the values and logs the report.
package com.youku.playerservice.statistics.request;

import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.statistics.PlaySession;

public class RequestBuilder2 {
    private final PlaySession session;
    private String bitrate;
    private String duration;
    private int streamType;
    private int sequence;

    public RequestBuilder2(PlaySession session) {
        this.session = session;
    }

    public RequestBuilder2 setBitrate(String bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public RequestBuilder2 setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public RequestBuilder2 setStreamType(int streamType) {
        this.streamType = streamType;
        return this;
    }

    public RequestBuilder2 setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public void report(PlaybackInfo playbackInfo, boolean isActive, boolean languageFilter) {
        PlayerLogger.debug("NewPlayerTrack", "switch session=" + session.getSessionId() + " seq=" + sequence
                + " key=" + bitrate + " stream=" + duration + " quality=" + streamType + " active=" + isActive
                + " vid=" + (playbackInfo != null ? playbackInfo.getVid() : null) + " langFilter=" + languageFilter);
    }
}
