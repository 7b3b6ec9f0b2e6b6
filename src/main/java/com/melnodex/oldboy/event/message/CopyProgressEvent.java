package com.melnodex.oldboy.event.message;

/**
 * Progress of a copy to the USB drive: percent done and speed in MB/s.
 */
public class CopyProgressEvent extends BaseEvent {

    private int progress;

    private int speed;

    public CopyProgressEvent(int progress, int speed) {
        this.progress = progress;
        this.speed = speed;
    }

    public int getProgress() {
        return progress;
    }

    public int getSpeed() {
        return speed;
    }
}
