// Stand-in for the video platform SDK's com.youku.upsplayer.module.Video (the SDK is not served).
package com.youku.upsplayer.module;

public class Video {
    public String title;
    public String logo;
}
