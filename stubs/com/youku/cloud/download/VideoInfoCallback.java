// Stand-in for the video platform SDK's com.youku.cloud.download.VideoInfoCallback (the SDK is not
// served): receives the video info of a download, or null when it could not be had.
package com.youku.cloud.download;

import com.youku.upsplayer.module.VideoInfo;

public interface VideoInfoCallback {
    void onResult(VideoInfo info);
}
