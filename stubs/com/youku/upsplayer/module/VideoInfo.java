// Stand-in for the video platform SDK's video-info answer com.youku.upsplayer.module.VideoInfo (the
// SDK is not served): only the parts a download reads.
package com.youku.upsplayer.module;

public class VideoInfo {
    public Video video;
    public Stream[] stream;
    public Ups ups;

    public Video getVideo() {
        return video;
    }

    public Stream[] getStream() {
        return stream;
    }

    public Ups getUps() {
        return ups;
    }
}
