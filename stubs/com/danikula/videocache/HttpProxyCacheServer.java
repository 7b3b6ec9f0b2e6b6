// Stand-in for AndroidVideoCache (com.danikula:videocache), not served: a small local HTTP proxy on
// 127.0.0.1 that fetches the source URL, saves it into the cache directory while serving it, and
// serves a finished cache file from disk. Only the members the app calls.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a local HTTP proxy: getProxyUrl encodes the source URL into a path on the loopback port,
 * and acceptLoop hands each connection to serve. serve replays a finished cache file, or else
 * fetches the source and writes a fresh full download to a temporary file that becomes the cache
 * file once complete. Unlike the library, where the clients of one URL share a single download,
 * here each connection fetches the source on its own, and only a request starting at byte 0 is
 * cached.
 */
public class HttpProxyCacheServer {
    private static final String HOST = "127.0.0.1";

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final long maxCacheSize;
    private final ServerSocket serverSocket;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Set<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Map<String, Set<Socket>> clients = new ConcurrentHashMap<>();
    private final Set<String> caching = Collections.synchronizedSet(new HashSet<String>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpProxyCacheServer(Context context) {
        this(new Builder(context));
    }

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        fileNameGenerator = builder.fileNameGenerator;
        maxCacheSize = builder.maxCacheSize;
        cacheRoot.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(HOST));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        pool.submit(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        });
    }

    public String getProxyUrl(String url) {
        return getProxyUrl(url, true);
    }

    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        if (allowCachedFileUri && isCached(url)) {
            return Uri.fromFile(getCacheFile(url)).toString();
        }
        // This stub always returns the proxy address, unlike the library, which checks that the
        // proxy answers and otherwise returns the source URL unchanged.
        try {
            return "http://" + HOST + ":" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isCached(String url) {
        // A null URL gives false in this stub, unlike the library, which throws
        // NullPointerException.
        return url != null && getCacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener listener, String url) {
        Set<CacheListener> set = listeners.get(url);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            listeners.put(url, set);
        }
        set.add(listener);
    }

    public void unregisterCacheListener(CacheListener listener, String url) {
        Set<CacheListener> set = listeners.get(url);
        if (set != null) {
            set.remove(listener);
        }
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (Set<CacheListener> set : listeners.values()) {
            set.remove(listener);
        }
    }

    /**
     * Stops the clients that are being served this URL (the player left it).
     */
    public void shutdownClients(String url) throws ProxyCacheException {
        if (url == null) {
            throw new ProxyCacheException("Url is null");
        }
        Set<Socket> set = clients.remove(url);
        if (set != null) {
            for (Socket s : set) {
                closeQuietly(s);
            }
        }
    }

    public void shutdown() {
        closeQuietly(serverSocket);
        for (String url : new ArrayList<>(clients.keySet())) {
            try {
                shutdownClients(url);
            } catch (ProxyCacheException ignored) {
            }
        }
        pool.shutdownNow();
    }

    private File getCacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                pool.submit(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        String url = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line = in.readLine();
            if (line == null) {
                return;
            }
            String path = line.split(" ")[1].substring(1);
            long offset = 0;
            while ((line = in.readLine()) != null && line.length() > 0) {
                String lower = line.toLowerCase();
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String from = line.substring(lower.indexOf("bytes=") + 6).split("-")[0].trim();
                    offset = from.length() > 0 ? Long.parseLong(from) : 0;
                }
            }
            url = URLDecoder.decode(path, "UTF-8");
            Set<Socket> set = clients.get(url);
            if (set == null) {
                set = new CopyOnWriteArraySet<>();
                clients.put(url, set);
            }
            set.add(socket);
            OutputStream out = socket.getOutputStream();
            File cacheFile = getCacheFile(url);
            if (cacheFile.exists()) {
                serveFile(cacheFile, offset, out);
            } else {
                serveSource(url, offset, out);
            }
        } catch (Exception e) {
            // the client went away or the source failed: the connection is simply closed
        } finally {
            if (url != null && clients.get(url) != null) {
                clients.get(url).remove(socket);
            }
            closeQuietly(socket);
        }
    }

    private void serveFile(File file, long offset, OutputStream out) throws IOException {
        long length = file.length();
        writeHeaders(out, offset, length, "video/mp4");
        InputStream in = new FileInputStream(file);
        try {
            skipFully(in, offset);
            copy(in, out, null, null, 0, 0);
        } finally {
            in.close();
        }
    }

    /**
     * Fetches the source. From offset 0 (and when nobody else is caching this URL) the bytes go to
     * the client and into "<name>.download", renamed to the cache file once complete.
     */
    private void serveSource(String url, long offset, OutputStream out) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (offset > 0) {
            conn.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        InputStream in = conn.getInputStream();
        long available = conn.getContentLength();
        String mime = conn.getContentType() != null ? conn.getContentType() : "video/mp4";
        boolean partial = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
        long total = available < 0 ? -1 : (partial ? offset + available : available);
        writeHeaders(out, partial ? offset : 0, total, mime);
        boolean cache = offset == 0 && caching.add(url);
        File cacheFile = getCacheFile(url);
        File temp = new File(cacheFile.getPath() + ".download");
        if (cache) {
            cacheRoot.mkdirs();
        }
        FileOutputStream file = cache ? new FileOutputStream(temp) : null;
        try {
            long copied = copy(in, out, file, cache ? url : null, total, 0);
            if (cache) {
                file.close();
                file = null;
                if ((total < 0 || copied == total) && temp.renameTo(cacheFile)) {
                    notifyCache(cacheFile, url, 100);
                    trimCache();
                }
            }
        } finally {
            in.close();
            conn.disconnect();
            if (file != null) {
                file.close();
            }
            // The partial download is deleted whether the copy ended or failed, unlike the
            // library, which keeps the partial file and resumes filling it on a later request.
            if (cache) {
                temp.delete();
                caching.remove(url);
            }
        }
    }

    private void writeHeaders(OutputStream out, long offset, long total, String mime) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        sb.append("Accept-Ranges: bytes\r\n");
        if (total >= 0) {
            sb.append("Content-Length: ").append(total - offset).append("\r\n");
        }
        if (offset > 0 && total >= 0) {
            sb.append("Content-Range: bytes ").append(offset).append("-").append(total - 1).append("/").append(total).append("\r\n");
        }
        sb.append("Content-Type: ").append(mime).append("\r\n");
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes("UTF-8"));
    }

    private long copy(InputStream in, OutputStream out, OutputStream file, String url, long total, long done) throws IOException {
        byte[] buf = new byte[8 * 1024];
        int lastPercent = -1;
        int n;
        while ((n = in.read(buf)) != -1) {
            if (file != null) {
                file.write(buf, 0, n);
            }
            out.write(buf, 0, n);
            done += n;
            if (url != null && total > 0) {
                int percent = (int) (done * 100 / total);
                if (percent != lastPercent && percent < 100) {
                    lastPercent = percent;
                    notifyCache(getCacheFile(url), url, percent);
                }
            }
        }
        out.flush();
        return done;
    }

    private void notifyCache(final File file, final String url, final int percent) {
        final Set<CacheListener> set = listeners.get(url);
        if (set == null || set.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CacheListener l : set) {
                    l.onCacheAvailable(file, url, percent);
                }
            }
        });
    }

    /**
     * Deletes the least recently modified cache files while the cache is over its size.
     */
    private void trimCache() {
        File[] files = cacheRoot.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        // The library updates a file's modified time when the file is used, so its eviction drops
        // the least recently used file first. Here serving a cached file leaves that time
        // unchanged, so files are dropped in the order they were written.
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : list) {
            if (size <= maxCacheSize) {
                break;
            }
            if (!f.getName().endsWith(".download")) {
                size -= f.length();
                f.delete();
            }
        }
    }

    private static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                throw new IOException("Unexpected end of file");
            }
            n -= skipped;
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        private long maxCacheSize = 512 * 1024 * 1024;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
