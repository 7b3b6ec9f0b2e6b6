/*
 * Measures the gaps between successive steps in wall-clock milliseconds, sharing one lastTimestamp
 * mark across every method. Call markStart first: the mark starts at 0, so a record call made
 * before it stores the milliseconds since the epoch rather than a step duration. The stored
 * intervals depend on call order, because each record call measures from whichever call came last.
 */
package com.youku.upsplayer.module;

/**
 * Each record method stores the time since the last mark and then moves the mark to now.
 */
public class ElapsedTimer {
    public long doInterval;
    public long forInterval;
    public long lastTimestamp;
    public long intInterval;
    public long newInterval;
    public long ckeyCost;
    /**
     * The three cost fields are public and are not assigned by any method in this class, so
     * callers must fill them in directly.
     */
    public long netCost;
    public long jsonParserCost;

    public void recordDo() {
        long now = System.currentTimeMillis();
        this.doInterval = now - this.lastTimestamp;
        this.lastTimestamp = now;
    }

    public void recordFor() {
        long now = System.currentTimeMillis();
        this.forInterval = now - this.lastTimestamp;
        this.lastTimestamp = now;
    }

    public void markStart() {
        this.lastTimestamp = System.currentTimeMillis();
    }

    public void recordInt() {
        long now = System.currentTimeMillis();
        this.intInterval = now - this.lastTimestamp;
        this.lastTimestamp = now;
    }

    public void recordNew() {
        long now = System.currentTimeMillis();
        this.newInterval = now - this.lastTimestamp;
        this.lastTimestamp = now;
    }
}
