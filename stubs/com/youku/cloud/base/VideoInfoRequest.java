// Client of the video platform's video-info service (small and real): GET /ups/get.json?vid=... on
// the platform's host, or on the host:port of -Doldboy.ups.host (the replacement route of
// stubs/localserver). Asks on a background thread and answers the handler on the main thread:
// onSuccess with the VideoInfo JSON for HTTP 200, else onFailure (error status or network error).
package com.youku.cloud.base;

import android.os.Handler;
import android.os.Looper;

import com.youku.cloud.utils.http.async.HttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoInfoRequest {
    public static final String HOST_PROPERTY = "oldboy.ups.host";

    public static void request(final String vid, final String password, final HttpResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String host = System.getProperty(HOST_PROPERTY);
                int status = 0;
                Map<String, List<String>> headers = new HashMap<>();
                String body = null;
                Exception error = null;
                try {
                    String url = (host == null || host.isEmpty() ? "https://ups.youku.com" : "http://" + host)
                            + "/ups/get.json?vid=" + URLEncoder.encode(vid, "UTF-8")
                            + "&password=" + URLEncoder.encode(password == null ? "" : password, "UTF-8");
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    status = conn.getResponseCode();
                    for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                        if (e.getKey() != null) headers.put(e.getKey(), e.getValue());
                    }
                    InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        in.close();
                    }
                    body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    conn.disconnect();
                    if (status != 200) error = new Exception("video info: HTTP " + status);
                } catch (Exception e) {
                    error = e;
                }
                final int code = status;
                final String text = body;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            handler.onSuccess(code, headers, text);
                        } else {
                            handler.onFailure(code, headers, text, failure);
                        }
                    }
                });
            }
        }).start();
    }
}
