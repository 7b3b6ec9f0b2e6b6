/*
 * Exercises DownloadManager2 end to end over local HTTP: downloading into the final file path,
 * pausing and resuming, and deleting one item of an album. The test watches what a download screen
 * hears and what lands in the DownloadDao table. setUp fakes a connected Wi-Fi network and free
 * external storage with Robolectric shadows. It then attaches the anonymous listener to
 * OBSERVER_DOWNLOAD, so its state and percent callbacks fill the states and progress lists, and
 * tearDown detaches it. Items go in through updateBean or updateBeans. The tests spin the main
 * looper with waitFor until a COMPELETED state shows up. Files come either from LocalApiServer
 * after a PUT or from slowHost, which trickles bytes so that a pause can cut them off.
 */
package com.melnodex.oldboy.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.melnodex.oldboy.base.db.DownloadDao;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.listener.DownloadListener2;
import com.sun.net.httpserver.HttpServer;

import common.base.core.callback.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    /** What an OBSERVER_DOWNLOAD listener (the download screens) receives. */
    private final List<DownloadState> states = new ArrayList<>();
    /**
     * Every percent reported, in order. A non-empty list tells a test that bytes are flowing.
     */
    private final List<Integer> progress = new ArrayList<>();
    /**
     * Only the percent and state callbacks record anything. The rest are empty because the
     * interface requires them.
     */
    private final DownloadListener2 screen = new DownloadListener2() {
        @Override
        public void onQueueChanged(int total, int unfinished) {
        }

        @Override
        public void onTaskAdded(int id) {
        }

        @Override
        public void onTaskRemoved(int id) {
        }

        @Override
        public void onItemProgress(CommonBean bean, long len) {
        }

        @Override
        public void onItemIndexChanged(CommonBean bean, int percent) {
            progress.add(percent);
        }

        @Override
        public void onItemStateChanged(CommonBean bean, DownloadState state) {
            states.add(state);
        }
    };

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as a connected Wi-Fi connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registers 100000 total, free and available blocks for external storage, so any
        // free-space check finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Attached for one test at a time. tearDown removes it, so listeners from earlier tests do
        // not pile up and add to the lists.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_DOWNLOAD, screen);
    }

    @After
    public void tearDown() {
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_DOWNLOAD, screen);
    }

    /**
     * An album of type Col that groups downloads. Its rid becomes the mPid of the items filed
     * under it, as the record check for album 700 shows.
     */
    private static CommonBean album(int rid) {
        CommonBean album = new CommonBean();
        album.mRid = rid;
        album.mName = "album" + rid;
        album.mResType = ResType.Col;
        return album;
    }

    /**
     * A Melnodex mp4 video whose mUrl is the file to fetch.
     */
    private static CommonBean video(int rid, String url) {
        CommonBean item = new CommonBean();
        item.mRid = rid;
        item.mName = "clip " + rid;
        item.mResType = ResType.Video;
        item.mResSrc = SourceType.Melnodex;
        item.mFormat = "mp4";
        item.mUrl = url;
        return item;
    }

    /** Runs the main looper (download events, observers) until done or 20 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up without failing after 20 s, leaving the assertions that follow to report what
        // is missing.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Download events reach the listener through the main looper, which Robolectric runs
            // only when it is idled here.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Turns the callback query into a blocking call. It returns the row with the given rid, or
     * null if there is none, the query errors, or no answer comes within 10 s.
     */
    private static CommonBean dbRecord(int rid) throws InterruptedException {
        final CommonBean[] found = new CommonBean[1];
        final CountDownLatch done = new CountDownLatch(1);
        DownloadDao.getInstance().queryAll("download_table", new Callback<List<CommonBean>>() {
            @Override
            public void onSuccess(List<CommonBean> beans) {
                for (CommonBean bean : beans) {
                    if (bean.mRid == rid) {
                        found[0] = bean;
                    }
                }
                done.countDown();
            }

            @Override
            public void onError(String msg) {
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        return found[0];
    }

    private static byte[] randomBytes(int size) {
        byte[] data = new byte[size];
        // Seeded with the size, so a given size yields the same bytes on every run.
        new Random(size).nextBytes(data);
        return data;
    }

    /**
     * A slow file host. One that answers Range sends the part asked for (206), else the whole
     * file (200).
     */
    private static HttpServer slowHost(byte[] data, boolean answersRange, List<String> ranges,
                                       CountDownLatch firstResponseEnded) throws Exception {
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", ex -> {
            // Every Range header is logged, null when absent, so tests can see whether a resume
            // asked for an offset.
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            int from = 0;
            int to = data.length - 1;
            if (range != null && answersRange) {
                // Parses "bytes=from-to" and clamps the end to the last byte. For example,
                // "bytes=500-2000" on 1000 bytes sends bytes 500 to 999.
                String[] fromTo = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(fromTo[0]);
                to = Math.min(to, Integer.parseInt(fromTo[1]));
            }
            // The status is 206 only for an honoured range. The length is the byte count sent: 999
            // - 500 + 1 = 500 in that example, or the whole file otherwise.
            ex.sendResponseHeaders(range != null && answersRange ? 206 : 200, to - from + 1);
            try (OutputStream out = ex.getResponseBody()) {
                // Writes 16 KB chunks with a 20 ms pause after each, so a 1 MB file takes 64
                // chunks and over 1.2 s, long enough for a pause to land mid-transfer.
                for (int pos = from; pos <= to; pos += 16 * 1024) {
                    out.write(data, pos, Math.min(16 * 1024, to + 1 - pos));
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (Exception e) {
                // the client went away (pause)
            } finally {
                // Counted down however the response ends. With a count of 1, only the first
                // response matters, which lets a test wait until the paused transfer has stopped.
                firstResponseEnded.countDown();
            }
        });
        host.start();
        return host;
    }

    @Test
    public void addedVideoIsDownloadedToItsFileAndRecorded() throws Exception {
        LocalApiServer server = new LocalApiServer();
        int port = server.start(0);
        try {
            byte[] data = randomBytes(300 * 1024);
            String url = "http://127.0.0.1:" + port + "/up/video/clip701.mp4";
            // The file is first uploaded with PUT to the same URL it will be downloaded from.
            HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            try (OutputStream out = put.getOutputStream()) {
                out.write(data);
            }
            assertEquals(200, put.getResponseCode());

            DownloadManager2 manager = DownloadManager2.getInstance();
            // Passing the album with the video files item 701 under album 700.
            manager.updateBean(album(700), video(701, url));   // the list's download button
            waitFor(() -> states.contains(DownloadState.COMPELETED));

            assertTrue(manager.isResReady(701));
            // The state sequence must start at PREPARING, pass through DOWNLODING and end at
            // COMPELETED.
            assertEquals(DownloadState.PREPARING, states.get(0));
            assertTrue(states.contains(DownloadState.DOWNLODING));
            assertEquals(DownloadState.COMPELETED, states.get(states.size() - 1));
            assertTrue(progress.size() > 0);
            // The album's text counts finished items over total: 1 of 1.
            assertEquals("已完成 1/1", manager.getProgressText(700));

            CommonBean done = manager.getDownloadBeans(700).get(0);
            // The finished file must sit at getFilePath of the bean and match the uploaded bytes
            // exactly, and the cache file used while downloading must be gone.
            File file = new File(manager.getDownloadUri(701).getPath());
            assertEquals(DownloadManager2.getFilePath(done), file.getPath());
            assertArrayEquals(data, Files.readAllBytes(file.toPath()));
            assertTrue(!new File(done.mCachePath).exists());

            // The table row is filed under album 700, is marked completed, and records the full
            // byte size.
            CommonBean record = dbRecord(701);
            assertEquals(700, record.mPid);
            assertEquals(DownloadState.COMPELETED, record.mDownloadState);
            assertEquals(data.length, record.mFileSize);
        } finally {
            server.stop();
        }
    }

    @Test
    public void pausedDownloadResumesFromItsPartialFile() throws Exception {
        // 1 MB through the slow host takes over a second, which leaves time to pause mid-way.
        final byte[] data = randomBytes(1024 * 1024);
        final List<String> ranges = new ArrayList<>();
        final CountDownLatch firstResponseEnded = new CountDownLatch(1);
        HttpServer host = slowHost(data, true, ranges, firstResponseEnded);
        try {
            String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/clip702.mp4";
            DownloadManager2 manager = DownloadManager2.getInstance();
            manager.updateBean(album(710), video(702, url));
            // Any reported percent means the transfer has started and some bytes are cached.
            waitFor(() -> progress.size() > 0);

            manager.pauseDownload(702);   // the row's button on a running item
            // Waits until the host sees the connection end, so the partial file no longer grows
            // while it is measured.
            assertTrue(firstResponseEnded.await(10, TimeUnit.SECONDS));
            CommonBean item = manager.getDownloadBeans(710).get(0);
            // The bytes so far sit in mCachePath, not the final path, and must be more than none
            // but less than the whole.
            long partial = new File(item.mCachePath).length();
            assertTrue(partial > 0 && partial < data.length);
            assertTrue(!manager.isResReady(702));

            manager.resumeDownload(702);
            waitFor(() -> states.contains(DownloadState.COMPELETED));

            // Two requests: the first without a Range, and the resume with one.
            assertEquals(2, ranges.size());
            assertEquals(null, ranges.get(0));
            // Takes N out of "bytes=N-...". The resume must start past 0 and no later than what
            // was cached.
            long resumedAt = Long.parseLong(ranges.get(1).replaceAll("bytes=(\\d+)-.*", "$1"));
            assertTrue(resumedAt > 0 && resumedAt <= partial);
            assertArrayEquals(data, Files.readAllBytes(new File(DownloadManager2.getFilePath(item)).toPath()));
        } finally {
            host.stop(0);
        }
    }

    @Test
    public void resumeFromAHostThatIgnoresRangeGivesTheWholeFile() throws Exception {
        final byte[] data = randomBytes(1024 * 1024);
        final CountDownLatch firstResponseEnded = new CountDownLatch(1);
        // This host ignores Range and answers every request with the whole file and a 200.
        HttpServer host = slowHost(data, false, new ArrayList<>(), firstResponseEnded);
        try {
            String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/clip703.mp4";
            DownloadManager2 manager = DownloadManager2.getInstance();
            manager.updateBean(album(730), video(703, url));
            waitFor(() -> progress.size() > 0);
            manager.pauseDownload(703);
            assertTrue(firstResponseEnded.await(10, TimeUnit.SECONDS));
            CommonBean item = manager.getDownloadBeans(730).get(0);
            // Bytes are cached before the pause, so the resume starts with a non-empty partial
            // file.
            assertTrue(new File(item.mCachePath).length() > 0);

            manager.resumeDownload(703);
            waitFor(() -> states.contains(DownloadState.COMPELETED));
            // The host resends from byte 0, so the final file matches the source only if the
            // cached bytes are not left in front of that body.
            assertArrayEquals(data, Files.readAllBytes(new File(DownloadManager2.getFilePath(item)).toPath()));
        } finally {
            host.stop(0);
        }
    }

    @Test
    public void deletingOneItemKeepsTheOtherFilesOfItsAlbum() throws Exception {
        LocalApiServer server = new LocalApiServer();
        int port = server.start(0);
        try {
            List<CommonBean> items = new ArrayList<>();
            // Two items sized 20 KB plus their rid, so the two files differ.
            for (int rid = 721; rid <= 722; rid++) {
                String url = "http://127.0.0.1:" + port + "/up/video/clip" + rid + ".mp4";
                HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
                put.setRequestMethod("PUT");
                put.setDoOutput(true);
                try (OutputStream out = put.getOutputStream()) {
                    out.write(randomBytes(20 * 1024 + rid));
                }
                assertEquals(200, put.getResponseCode());
                items.add(video(rid, url));
            }
            DownloadManager2 manager = DownloadManager2.getInstance();
            manager.updateBeans(album(720), items);   // "download album"
            // Waits for two COMPELETED states, one for each item of the album.
            waitFor(() -> states.stream().filter(s -> s == DownloadState.COMPELETED).count() == 2);
            File first = new File(DownloadManager2.getFilePath(manager.getDownloadBeans(720).get(0)));
            File second = new File(DownloadManager2.getFilePath(manager.getDownloadBeans(720).get(1)));
            assertTrue(first.exists() && second.exists());

            // Removes item 721 of album 720. Its file and its table row must go, while item 722's
            // file and list entry stay.
            manager.deleteDownload(720, 721);   // the row's delete button
            assertTrue(!first.exists());
            assertTrue(second.exists());
            assertEquals(1, manager.getDownloadBeans(720).size());
            assertTrue(dbRecord(721) == null);
        } finally {
            server.stop();
        }
    }
}
