/*
 * Turns a segment downloader's events into the state of one VideoDownloadTask: timeout, expiry,
 * finish, cancel and error set its stopped flag, and start clears it. Events go on to the task's
 * listener, except prepared, which is ignored here because the task reports it after loading video
 * info, and byte reports, which feed sendClbLog.
 */
package com.youku.cloud.download;

import com.youku.download.DownInfoException;
import com.youku.download.DownloadListener;

class TaskCallback implements DownloadListener {

    final VideoDownloadTask task;

    TaskCallback(VideoDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onTimeout(String id) {
        task.stopped = true;
        task.listener.onTimeout(id);
    }

    @Override
    public void onPrepared(String id) {

    }

    @Override
    public void onStart(String id) {
        task.stopped = false;
        task.listener.onStart(id);
    }

    /**
     * An expired download address reaches the listener as an error with type -14, not as an expiry
     * event.
     */
    @Override
    public void onExpired(String id) {
        task.stopped = true;
        DownInfoException ex = new DownInfoException("下载地址过期，请重试");
        task.listener.onError(id, -14, ex);
    }

    @Override
    public void onFinished(String id) {
        task.stopped = true;
        task.listener.onFinished(id);
    }

    @Override
    public void onCancelled(String id) {
        task.stopped = true;
        task.listener.onCancelled(id);
    }

    @Override
    public void onProgress(String id, double progress, double speed) {
        task.listener.onProgress(id, progress, speed);
    }

    @Override
    public void onBytesReported(String id, int cursegcnt, int segcnt, long bytes) {
        // 1 marks the report for the last segment
        int reportType = cursegcnt == segcnt - 1 ? 1 : 0;
        task.sendClbLog(reportType, bytes);
    }

    @Override
    public void onError(String id, int type, Exception ex) {
        task.stopped = true;
        task.listener.onError(id, type, ex);
    }
}
