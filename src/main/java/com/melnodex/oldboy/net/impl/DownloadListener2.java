package com.melnodex.oldboy.net.impl;

/**
 * Receives a download from Downloader2: onStart with the HTTP status and length, the bytes in
 * chunks, then onFinish with the result code (0 = complete). Returning false stops the download.
 */
public abstract class DownloadListener2 {

    public abstract boolean onStart(int respCode, int size);

    public abstract boolean onData(byte[] buf, int offset, int size);

    public abstract void onFinish(int respCode, int size) throws Exception;
}
