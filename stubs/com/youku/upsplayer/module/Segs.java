// Stand-in for the video platform SDK's com.youku.upsplayer.module.Segs (the SDK is not served): one
// segment of a stream.
package com.youku.upsplayer.module;

public class Segs {
    public long size;
    public String cdn_url;
    public int total_milliseconds_video;
}
