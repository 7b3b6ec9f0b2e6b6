// Stand-in for the video platform SDK's com.youku.upsplayer.module.MediaInfo (small and real):
// subtitle address and file key that the player hands on with the playback data.
package com.youku.upsplayer.module;

public class MediaInfo {
    public String subtitleUrl;
    public String fileKey;
}
