package com.melnodex.oldboy.download;

/**
 * Kinds of Downloader messages; ordinal() is the Message's what.
 */
public enum DownloadEvent {
    STATE_CHANGED,
    PROGRESS_REPORT,
    FILELENGTH_REPORT,
    ERROR
}
