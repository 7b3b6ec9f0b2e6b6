package com.youku.download;

/**
 * 一条视频离线下载记录。
 */
public class DownInfo {
    private boolean done;
    private long totalByte;
    private double progress;    // 0..1

    public boolean isDone() {
        return done;
    }

    public long getTotalByte() {
        return totalByte;
    }

    public double getProgress() {
        return progress;
    }
}
