package com.melnodex.oldboy.thirdparty.youku;

/**
 * Download quality codes of the video platform SDK (VideoDownloadTask maps mp4hd2 to 0).
 */
public enum VideoQuality {
    VIDEO_HD2(0);

    private final int value;

    VideoQuality(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
