/*
 * Holds a download's runtime state on top of the identity fields passed to InnerDownInfo. Each
 * field changes only through its setter, with no checks or side effects.
 */
package com.youku.download;

/**
 * 一条视频离线下载记录。
 */
public class DownInfo extends InnerDownInfo {
    private boolean done;
    private double progress;    // 0..1
    private double speed;
    private boolean operating;
    /**
     * A new record starts out stopped.
     */
    private boolean isstop = true;
    /**
     * Transient keeps the task out of Java serialization, so a deserialized record has no task
     * until setDownLoadTask is called again.
     */
    private transient DownloadTask downLoadTask;

    public DownInfo(String vid, String password, String name, int videoQuality, String fileAbsPath) {
        super(vid, password, name, videoQuality, fileAbsPath);
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setOperating(boolean operating) {
        this.operating = operating;
    }

    public void setIsstop(boolean isstop) {
        this.isstop = isstop;
    }

    public DownloadTask getDownLoadTask() {
        return downLoadTask;
    }

    public void setDownLoadTask(DownloadTask downLoadTask) {
        this.downLoadTask = downLoadTask;
    }
}
