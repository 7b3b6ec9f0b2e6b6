package com.melnodex.oldboy.base.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP client: one GET or POST per call, answered as an HttpResponse2 (success means
 * HTTP 200). Callers run it off the main thread.
 */
public class HttpSession {

    /**
     * Setting (Java system property) "host:port" of a local stand-in of the app's servers; when
     * set, requests to the app's hosts go there with the same path and query.
     */
    public static final String LOCAL_HOST_PROPERTY = "oldboy.api.host";

    private static final String[] APP_HOSTS = {"main.video-service.example", "log.app-log.example",
            "upload.example"};

    private long timeout = 20 * 1000L;

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public HttpResponse2 get(String url) {
        return request(url, null);
    }

    public HttpResponse2 post(String url, byte[] data) {
        return request(url, data == null ? new byte[0] : data);
    }

    /**
     * The body as UTF-8 text, or null when the request failed.
     */
    public static String getString(String url) {
        return new HttpSession().get(url).getText();
    }

    /**
     * The url pointed at the host of the setting LOCAL_HOST_PROPERTY when it names one of the
     * app's hosts; otherwise the url unchanged.
     */
    public static String localUrl(String url) {
        String local = System.getProperty(LOCAL_HOST_PROPERTY);
        if (local == null || local.length() == 0 || url == null) {
            return url;
        }
        try {
            URL u = new URL(url);
            for (String host : APP_HOSTS) {
                if (host.equalsIgnoreCase(u.getHost())) {
                    return "http://" + local + u.getFile();
                }
            }
        } catch (Exception e) {
        }
        return url;
    }

    private HttpResponse2 request(String url, byte[] postData) {
        HttpResponse2 ret = new HttpResponse2();
        ret.url = url;
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(localUrl(url)).openConnection();
            con.setConnectTimeout((int) timeout);
            con.setReadTimeout((int) timeout);
            if (postData != null) {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setFixedLengthStreamingMode(postData.length);
                OutputStream out = con.getOutputStream();
                try {
                    out.write(postData);
                } finally {
                    out.close();
                }
            }
            ret.statusCode = con.getResponseCode();
            ret.success = ret.statusCode == HttpURLConnection.HTTP_OK;
            if (!ret.success) {
                ret.errorMessage = "HTTP " + ret.statusCode;
            }
            ret.contentType = nonNull(con.getContentType());
            ret.encoding = nonNull(con.getContentEncoding());
            ret.cacheControl = nonNull(con.getHeaderField("Cache-Control"));
            ret.server = nonNull(con.getHeaderField("Server"));
            ret.contentLength = con.getContentLength();
            if (ret.success) {
                InputStream in = con.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        bos.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                ret.body = bos.toByteArray();
                ret.receivedLength = ret.body.length;
            }
        } catch (Exception e) {
            ret.success = false;
            ret.errorMessage = String.valueOf(e.getMessage());
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        ret.updateTime = System.currentTimeMillis();
        ret.costTime = ret.updateTime - ret.createTime;
        return ret;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
