// Stand-in for the video platform SDK's internal download listener com.youku.download.DownloadListener
// (the SDK is not served): the events a task and its segment downloader report.
package com.youku.download;

public interface DownloadListener {
    void onTimeout(String id);

    void onPrepared(String id);

    void onStart(String id);

    void onExpired(String id);

    void onFinished(String id);

    void onCancelled(String id);

    void onProgress(String id, double progress, double speed);

    void onBytesReported(String id, int cursegcnt, int segcnt, long bytes);

    void onError(String id, int type, Exception ex);
}
