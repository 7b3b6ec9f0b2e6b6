/*
 * Tests the app download task against an in-process HTTP host that serves 200 KB of seeded random
 * bytes. It covers a fresh download handed to the package installer, and resumes from a
 * half-written cache file when the host honours or ignores the Range header. setUp resets static
 * storage and FileProvider state by reflection, reports a connected Wi-Fi network, and the host
 * records each Range header in ranges. runUntil idles the main looper until the task's name leaves
 * DownloadAppTask.mRunning, and halfDownloaded writes the first half of the file with its saved
 * total and current progress.
 */
package com.melnodex.oldboy.download.downfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.oldboy.storage.StoragePaths;
import com.sun.net.httpserver.HttpServer;

import lib.base.util.storage.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadAppTaskTest {

    /**
     * 204800 bytes, filled from Random(1) in setUp so that every run serves the same content.
     */
    private final byte[] apk = new byte[200 * 1024];
    /**
     * Range header of each request in the order they arrive, or null where a request sends none.
     */
    private final List<String> ranges = new ArrayList<>();
    private HttpServer host;
    private String url;
    /**
     * When true, the host sends the whole file with status 200 even for a range request.
     */
    private boolean ignoreRange;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // StoragePaths and FileProvider keep this app's folders in statics, which outlive a test in
        // the Robolectric sandbox that test classes share: point them at this test's app
        Field appRoot = StoragePaths.class.getDeclaredField("appRoot");
        appRoot.setAccessible(true);
        appRoot.set(null, StorageUtils.getAppRootPath(app));
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network to the task.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new Random(1).nextBytes(apk);
        // the update host: answers "bytes=N-" with the rest of the file, unless it ignores the range
        host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // For "bytes=102400-" the replace leaves "102400", so from is 102400; with no header,
            // or with ignoreRange set, from is 0.
            int from = range == null || ignoreRange ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            // Status 206 is used only for a nonzero offset, and the length is what remains, e.g.
            // 204800 - 102400 = 102400.
            ex.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk, from, apk.length - from);
            }
        });
        host.start();
        // The tests then expect the file in the cache directory under the name game.apk.
        url = "http://127.0.0.1:" + host.getAddress().getPort() + "/dl/Game.apk";
    }

    @After
    public void tearDown() {
        host.stop(0);
    }

    /**
     * Waits on the name "Game" in the static mRunning collection, idling the main looper every 20
     * ms so the task's main-thread steps run. After 20 s it returns anyway, and the assertions
     * then fail on the unfinished file.
     */
    private static void runUntil(DownloadAppTask task) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (DownloadAppTask.mRunning.contains("Game") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadedApkIsHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadAppTask task = new DownloadAppTask(app, "Game", "com.example.game", url);
        task.execute();
        runUntil(task);

        File cached = new File(StoragePaths.getDirectory(StoragePaths.DIR_CACHE), "game.apk");
        assertArrayEquals(apk, Files.readAllBytes(cached.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk reaches the installer as a content URI, which goes through FileProvider; this is
        // why setUp clears its cached roots.
        assertEquals("content", install.getData().getScheme());
    }

    /** The cached file and progress of an earlier run that stopped after the first half. */
    private File halfDownloaded() throws Exception {
        File cached = new File(StoragePaths.getDirectory(StoragePaths.DIR_CACHE), "game.apk");
        Files.write(cached.toPath(), Arrays.copyOf(apk, apk.length / 2));
        ShareLogger.putLong("game.apk:total", apk.length);
        ShareLogger.putLong("game.apk:current", apk.length / 2);
        return cached;
    }

    @Test
    public void resumedDownloadKeepsTheWholeFileSize() throws Exception {
        File cached = halfDownloaded();

        DownloadAppTask task = new DownloadAppTask(RuntimeEnvironment.getApplication(), "Game", "com.example.game", url);
        task.execute();
        runUntil(task);

        // The first request must ask for the rest of the file, starting at byte 102400.
        assertEquals("bytes=" + apk.length / 2 + "-", ranges.get(0));
        assertArrayEquals(apk, Files.readAllBytes(cached.toPath()));
        assertEquals(apk.length, ShareLogger.getLong("game.apk:total", -1L));
        // After the resume, totalLength must be the whole 204800 bytes and not the 102400 that
        // remain, and the current length never passes it.
        assertTrue(task.currentLength <= task.totalLength);
        assertEquals(apk.length, task.totalLength);
    }

    @Test
    public void resumeFromAHostThatIgnoresTheRangeRestartsTheFile() throws Exception {
        // The host answers the range request with all 204800 bytes and status 200. The task has to
        // rewrite the file from the start; appending would leave 307200 bytes and fail the
        // comparison.
        ignoreRange = true;
        File cached = halfDownloaded();

        DownloadAppTask task = new DownloadAppTask(RuntimeEnvironment.getApplication(), "Game", "com.example.game", url);
        task.execute();
        runUntil(task);

        assertArrayEquals(apk, Files.readAllBytes(cached.toPath()));
        assertEquals(apk.length, ShareLogger.getLong("game.apk:total", -1L));
    }
}
