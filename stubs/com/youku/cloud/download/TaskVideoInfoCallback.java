// Stand-in for the video platform SDK's com.youku.cloud.download.TaskVideoInfoCallback (the SDK is
// not served): hands the fetched video info to its task.
package com.youku.cloud.download;

import com.youku.upsplayer.module.VideoInfo;

class TaskVideoInfoCallback implements VideoInfoCallback {
    final VideoDownloadTask task;

    TaskVideoInfoCallback(VideoDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(VideoInfo info) {
        task.onVideoInfoReceived(task.downInfo.getVid(), null, task.downInfo.getVideoQuality(), info);
    }
}
