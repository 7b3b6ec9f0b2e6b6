/*
 * Serves a 100 KB clip from a local JDK HttpServer and checks MediaCacheManager's proxy. The first
 * request goes through a local proxy URL that streams every byte while the file is written to the
 * cache, and later requests get a file URL to the cached copy. A source that breaks off halfway is
 * never reported as cached.
 */
package com.melnodex.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class MediaCacheManagerTest {
    // MediaCacheManager is a process-wide singleton that keeps its first cache directory
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer source;
    /**
     * 102400 bytes take thirteen reads of the 8192-byte buffer in read.
     */
    private final byte[] clip = new byte[100 * 1024];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < clip.length; i++) {
            // A varying pattern rather than zeros lets most offset or truncation errors fail the
            // array comparisons.
            clip[i] = (byte) (i * 31);
        }
        // Port 0 asks the system for a free port; url reads the real port back.
        source = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        source.createContext("/clip.mp4", ex -> {
            ex.sendResponseHeaders(200, clip.length);
            ex.getResponseBody().write(clip);
            ex.close();
        });
        // announces the whole clip but breaks off after half of it
        source.createContext("/broken.mp4", ex -> {
            ex.sendResponseHeaders(200, clip.length);
            OutputStream out = ex.getResponseBody();
            out.write(clip, 0, clip.length / 2);
            out.flush();
            ex.close();
        });
        source.start();
        // With the class-level folder, every test passes the same path.
        MediaCacheManager.setCacheDirectory(tmp.getRoot().getPath());
    }

    @After
    public void tearDown() {
        // Stop(0) closes the server at once, without waiting for open exchanges.
        source.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + source.getAddress().getPort() + path;
    }

    private static byte[] read(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (java.io.IOException e) {
            // a broken-off transfer ends here
        }
        return out.toByteArray();
    }

    private static boolean waitCached(String url) throws InterruptedException {
        // Polls up to 40 times at 50 ms, about two seconds, because the cache entry may appear
        // only after the client has read its bytes.
        for (int i = 0; i < 40 && !MediaCacheManager.isCached(url); i++) {
            Thread.sleep(50);
        }
        return MediaCacheManager.isCached(url);
    }

    @Test
    public void proxyServesTheVideoWhileCachingItThenHandsOutTheCachedFile() throws Exception {
        String url = url("/clip.mp4");
        assertFalse(MediaCacheManager.isCached(url));

        String proxied = MediaCacheManager.getProxyUrl(url);
        assertTrue(proxied, proxied.startsWith("http://127.0.0.1:"));
        // The proxy must pass on all 102400 bytes unchanged.
        assertArrayEquals(clip, read(proxied));

        assertTrue(waitCached(url));
        // Once the clip is cached, getProxyUrl points at the file instead of the local proxy.
        assertTrue(MediaCacheManager.getProxyUrl(url).startsWith("file://"));
        assertArrayEquals(clip, FileUtils.readBytes(MediaCacheManager.getCacheFile(url).getPath()));
    }

    @Test
    public void aTransferThatBreaksOffIsNotReportedCached() throws Exception {
        String url = url("/broken.mp4");
        read(MediaCacheManager.getProxyUrl(url));
        // The pause gives the background copy time to end before the check; a half-written file
        // must not count as cached.
        Thread.sleep(300);
        assertFalse(MediaCacheManager.isCached(url));
    }
}
