// Stand-in for the video platform SDK's com.youku.download.SegmentDownloader (the SDK is not
// served): fetches a download's segments one after another into their files and reports through
// the listener. A stopped download starts again from its first segment.
package com.youku.download;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

public class SegmentDownloader extends AsyncTask<Void, Double, Exception> {
    private final InnerDownInfo info;
    private DownloadListener listener;
    private boolean expired;

    public SegmentDownloader(InnerDownInfo info) {
        this.info = info;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart(info.getVid());
    }

    @Override
    protected Exception doInBackground(Void... voids) {
        List<InnerDownItem> items = info.getDownLoadItems();
        long done = 0;
        long startTime = SystemClock.elapsedRealtime();
        byte[] buffer = new byte[8192];
        try {
            for (int i = 0; i < items.size() && !isCancelled(); i++) {
                InnerDownItem item = items.get(i);
                File file = new File(item.getFileName());
                HttpURLConnection conn = (HttpURLConnection) new URL(item.getUrl()).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (conn.getResponseCode() == 403) {
                    expired = true;
                    return null;
                }
                long segBytes = 0;
                try (InputStream in = conn.getInputStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0 && !isCancelled()) {
                        out.write(buffer, 0, n);
                        done += n;
                        segBytes += n;
                        long ms = Math.max(1, SystemClock.elapsedRealtime() - startTime);
                        publishProgress(info.getTotalByte() > 0 ? (double) done / info.getTotalByte() : 0, done * 1000.0 / ms);
                    }
                }
                conn.disconnect();
                listener.onBytesReported(info.getVid(), i, items.size(), segBytes);
            }
        } catch (Exception e) {
            return e;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Double... values) {
        listener.onProgress(info.getVid(), values[0], values[1]);
    }

    @Override
    protected void onPostExecute(Exception e) {
        if (expired) {
            listener.onExpired(info.getVid());
        } else if (e instanceof SocketTimeoutException) {
            listener.onTimeout(info.getVid());
        } else if (e != null) {
            listener.onError(info.getVid(), -1, e);
        } else {
            listener.onFinished(info.getVid());
        }
    }

    @Override
    protected void onCancelled(Exception e) {
        listener.onCancelled(info.getVid());
    }
}
