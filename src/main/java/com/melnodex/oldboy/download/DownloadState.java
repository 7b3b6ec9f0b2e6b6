package com.melnodex.oldboy.download;

/**
 * 下载状态。code() equals ordinal(): Downloader sends ordinal() and the DB stores code(), and both
 * are read back with parse().
 */
public enum DownloadState {
    Null,
    WAITING,
    PREPARING,
    DOWNLODING,
    PAUSE,
    COMPELETED,
    FAILED,
    DELET;

    public int code() {
        return ordinal();
    }

    /**
     * Out-of-range codes give Null.
     */
    public static DownloadState parse(int code) {
        DownloadState[] states = values();
        if (code < 0 || code >= states.length) {
            return Null;
        }
        return states[code];
    }
}
