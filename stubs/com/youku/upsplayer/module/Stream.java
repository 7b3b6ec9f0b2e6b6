// Stand-in for the video platform SDK's com.youku.upsplayer.module.Stream (the SDK is not served).
package com.youku.upsplayer.module;

public class Stream {
    public String stream_type;
    public Segs[] segs;
}
