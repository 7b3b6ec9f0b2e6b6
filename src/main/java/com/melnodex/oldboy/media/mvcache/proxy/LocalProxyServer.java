/*
 * Runs a loopback HTTP server on a free port. getProxyUrl wraps an online address into a path on
 * this server and the player requests it. serve() then decodes the address, fetches it with
 * HttpURLConnection and streams the body back through the CacheDownloader, which writes it to the
 * cache file on the way. A single daemon thread accepts and serves requests one after another.
 * setPlayTarget must run before a request arrives, because requests with no target are dropped.
 * stopDownload and shutdown close the current client socket from outside, so the copy's next write
 * fails and serving returns. shutdown also closes the server socket, which ends the accept loop.
 */
package com.melnodex.oldboy.media.mvcache.proxy;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.media.mvcache.download.CacheDownloader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 本地代理：播放器向 127.0.0.1 请求，代理取在线数据，一边交给播放器一边写入缓存文件。
 */
public class LocalProxyServer {
    private static final String TAG = "LocalProxyServer";
    private final CacheDownloader downloader;
    private ServerSocket serverSocket;
    private Socket client;
    private CommonBean target;
    private boolean continuePlay;

    public LocalProxyServer(CacheDownloader downloader) {
        this.downloader = downloader;
        try {
            serverSocket = new ServerSocket(0, 4, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop();
                }
            }, TAG);
            // Daemon, so this thread does not keep the process alive.
            t.setDaemon(true);
            t.start();
        } catch (IOException e) {
            DebugLog.logException(e);
        }
    }

    public String getProxyUrl(String url) {
        if (serverSocket == null) {
            return url;
        }
        try {
            // The whole address is percent-encoded, slashes and colons included, so it fits in one
            // path segment. serve() decodes it back.
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    /**
     * bContinue: the player goes on from an unfinished cache file, so the running download is kept.
     */
    public void setPlayTarget(CommonBean bean, boolean bContinue) {
        // In serve() the target decides whether a request is handled, and together with
        // continuePlay it labels the log line.
        target = bean;
        continuePlay = bContinue;
    }

    /**
     * Closing the socket makes the downloader's next write throw, so the cache reports an error
     * and serving ends.
     */
    public void stopDownload() {
        closeClient();
    }

    public void shutdown() {
        closeClient();
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Synchronized with the assignment in acceptLoop, so a close from another thread cannot
     * interleave with swapping in a new client.
     */
    private synchronized void closeClient() {
        try {
            if (client != null) {
                client.close();
            }
        } catch (IOException ignored) {
        }
        client = null;
    }

    private void acceptLoop() {
        // Ends after shutdown. accept() then throws, the error is logged, and this test fails.
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                // Requests are served in sequence on this thread, so the socket closed here is the
                // previous request's.
                closeClient();
                synchronized (this) {
                    client = socket;
                }
                serve(socket);
            } catch (IOException e) {
                DebugLog.debug(TAG, "proxy: " + e.getMessage());
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line = in.readLine();
            // An empty connection or a missing target is dropped. The outer finally still closes
            // the socket.
            if (line == null || target == null) {
                return;
            }
            // Takes the target from the request line "GET /<encoded> HTTP/1.1", drops the leading
            // slash and decodes it back to the online address.
            String url = URLDecoder.decode(line.split(" ")[1].substring(1), "UTF-8");
            // Reads up to the blank line that ends the headers.
            while ((line = in.readLine()) != null && line.length() > 0) {
                // the request headers are not needed: the stream is always served from the start
            }
            DebugLog.debug(TAG, "serve rid " + target.mRid + (continuePlay ? " (continue)" : ""));
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream src = conn.getInputStream();
            // -1 when the server sends no length. No Content-Length header is then written, and
            // with Connection: close the body ends when the socket closes.
            long total = conn.getContentLength();
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\n" + (total >= 0 ? "Content-Length: " + total + "\r\n" : "")
                    + "Content-Type: video/mp4\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            try {
                // Clears any earlier stop, so a previous stopDownload or stop() does not end this
                // copy at once.
                downloader.setStopped(false);
                downloader.cache(src, total, out);
                out.flush();
            } finally {
                // The upstream stream and connection are closed even when the copy fails. The
                // socket is closed by the outer finally.
                src.close();
                conn.disconnect();
            }
        } finally {
            socket.close();
        }
    }
}
