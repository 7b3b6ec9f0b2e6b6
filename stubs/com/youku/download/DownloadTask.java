// Stand-in for the video platform SDK's task base com.youku.download.DownloadTask (the SDK is not
// served): the operations DownLoadManager drives; VideoDownloadTask is the one implementation.
package com.youku.download;

public abstract class DownloadTask {

    /**
     * Cancels a running task; true when a run was cancelled.
     */
    public abstract boolean resume();

    public abstract boolean isReady();

    public abstract boolean isStopped();

    public abstract boolean retry();

    public abstract void setDownInfo(InnerDownInfo downInfo);

    public abstract void startDownload();

    public abstract boolean start();

    public abstract void setListener(DownloadListener listener);

    /**
     * Writes the playlist of the downloaded segments; returns its total seconds.
     */
    public abstract int writeM3u8();
}
