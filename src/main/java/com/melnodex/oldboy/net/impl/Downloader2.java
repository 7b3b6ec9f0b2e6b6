/*
 * Fetches a URL over HttpURLConnection on the calling thread and streams the body, chunk by chunk,
 * to an optional DownloadListener2. The listener sees onStart with the status and length, then
 * onData per chunk; it can stop the download from either call by returning false. It always gets
 * onFinish with the result code and the byte count once the connection is closed.
 */
package com.melnodex.oldboy.net.impl;

import com.melnodex.oldboy.base.http.HttpSession;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download of a URL, or of the byte range start..end (end -1 = to the end), handed to a
 * DownloadListener2.
 */
public class Downloader2 {
    private static final int OK = 0;
    private static final int ERROR_HTTP = -1;
    private static final int ERROR_IO = -2;
    private static final int CANCELLED = -3;

    private DownloadListener2 listener;

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /**
     * Returns 0, or a negative code on failure; the listener's onFinish gets the same code.
     */
    public int download(String url, long start, long end) {
        int ret = OK;
        int received = 0;
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(HttpSession.localUrl(url)).openConnection();
            con.setConnectTimeout(20 * 1000);
            con.setReadTimeout(20 * 1000);
            // A Range header is sent only for a real range: start 100 and end -1 give
            // "bytes=100-", start 0 and end 499 give "bytes=0-499", and 0 with -1 sends none.
            if (start > 0 || end >= 0) {
                con.setRequestProperty("Range", "bytes=" + start + "-" + (end >= 0 ? String.valueOf(end) : ""));
            }
            int code = con.getResponseCode();
            // Both 200 and 206 are accepted, so a server that ignores the range and returns the
            // whole body still counts as success.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                ret = ERROR_HTTP;
            } else if (listener != null && !listener.onStart(code, con.getContentLength())) {
                ret = CANCELLED;
            } else {
                InputStream in = con.getInputStream();
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        // The count includes the chunk whose onData cancelled the download.
                        received += n;
                        if (listener != null && !listener.onData(buf, 0, n)) {
                            ret = CANCELLED;
                            break;
                        }
                    }
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the listener's onStart or onData also land here, and they
            // replace any CANCELLED code already set.
            ret = ERROR_IO;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        if (listener != null) {
            try {
                // This runs after disconnect. If onFinish throws, the method returns ERROR_IO
                // although onFinish was given the earlier code.
                listener.onFinish(ret, received);
            } catch (Exception e) {
                ret = ERROR_IO;
            }
        }
        return ret;
    }
}
