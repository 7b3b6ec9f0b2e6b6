/*
 * Runs the download agent against a local API server that answers the video-info requests and
 * serves media files from a temporary folder, then drives each download to an end by idling the
 * main looper. setUp points the host property and the media property at the server and this test's
 * folder, and wraps the agent's listener so the error code it reports is recorded; tearDown clears
 * both properties and stops the server. One test gives the vid its segment files and checks the
 * segments, the playlist and the total length; the other checks the error code and the deletion
 * for a vid the server doesn't hold.
 */
package com.melnodex.oldboy.download.agent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.listener.EmptyDownloadListener;
import com.youku.cloud.base.VideoInfoRequest;
import com.youku.cloud.download.DownLoadManager;
import com.youku.download.DownInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class YoukuDownloadAgentTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();
    private LocalApiServer server;
    private YoukuDownloadAgent agent;
    /**
     * Error code last passed to onError; it stays 0 when no error is reported, which the success
     * test asserts.
     */
    private int errorCode;

    @Before
    public void setUp() throws Exception {
        server = new LocalApiServer();
        // start(0) returns the port that goes into the host property, so video-info requests reach
        // this server; it is set before the agent is created and before any download starts.
        System.setProperty(VideoInfoRequest.HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        System.setProperty("localserver.media", media.getRoot().getPath());
        agent = new YoukuDownloadAgent();
        // onError records the code and then calls super, so the agent's own error handling still
        // runs and can move the bean to FAILED.
        agent.downloadManager.setDownLoaderListener(new YoukuDownloadListener(agent) {
            @Override
            public void onError(String vid, int code, Exception e) {
                errorCode = code;
                super.onError(vid, code, e);
            }
        });
        agent.setListener(new EmptyDownloadListener());
    }

    @After
    public void tearDown() {
        System.clearProperty(VideoInfoRequest.HOST_PROPERTY);
        System.clearProperty("localserver.media");
        server.stop();
    }

    /**
     * Polls every 10 ms, idling the main looper so posted callbacks run, until the bean is
     * COMPELETED or FAILED or 1000 rounds (about 10 s) have passed. The bean is returned in
     * whatever state it reached, so callers assert on that state.
     */
    private CommonBean download(String vid) throws Exception {
        CommonBean bean = new CommonBean();
        bean.mThirdPartyId = vid;
        agent.addDownload(bean);
        for (int i = 0; i < 1000 && bean.mDownloadState != DownloadState.COMPELETED
                && bean.mDownloadState != DownloadState.FAILED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return bean;
    }

    @Test
    public void platformVideoDownloadsItsSegmentsAndPlaylist() throws Exception {
        byte[] seg0 = "first segment".getBytes(), seg1 = "second segment".getBytes();
        // The segment files are written into the folder the server reads, named after the vid with
        // indexes 0 and 1.
        Files.write(new File(media.getRoot(), "yk1-0.mp4").toPath(), seg0);
        Files.write(new File(media.getRoot(), "yk1-1.mp4").toPath(), seg1);

        CommonBean bean = download("yk1");

        assertEquals(DownloadState.COMPELETED, bean.mDownloadState);
        assertEquals(0, errorCode);
        // The DownInfo is read back by vid from the DownLoadManager singleton, not from the bean.
        DownInfo info = DownLoadManager.getInstance().getDownInfoByVid("yk1");
        assertTrue(info.isDone());
        // the mp4hd stream (2 segments of 300 s) is chosen over 3gphd
        assertArrayEquals(seg0, Files.readAllBytes(new File(info.getFileAbsPath() + 0).toPath()));
        assertArrayEquals(seg1, Files.readAllBytes(new File(info.getFileAbsPath() + 1).toPath()));
        String m3u8 = new String(Files.readAllBytes(new File(info.getM3u8Path()).toPath()));
        // Each segment adds an "#EXTINF:300" line and a line with its path (the file path plus the
        // index), both ending in CRLF; two segments of 300 s give the 600 s total checked below.
        assertEquals("#EXTINF:300\r\n" + info.getFileAbsPath() + "0\r\n#EXTINF:300\r\n" + info.getFileAbsPath() + "1\r\n", m3u8);
        assertEquals(600, info.getTotalSec());
        // Removes this vid's entry from the singleton manager, which outlives the test.
        agent.deleteDownload(bean);
    }

    @Test
    public void unknownVidFailsWithoutVideoInfoAndIsDeleted() throws Exception {
        CommonBean bean = download("XMTExMTEx");

        // The entry stays in the manager after the failure, until deleteDownload removes it below.
        assertNotNull(DownLoadManager.getInstance().getDownInfoByVid("XMTExMTEx"));
        // the video-info service answers 404 for a vid it doesn't hold: error -12, no video info
        assertEquals(DownloadState.FAILED, bean.mDownloadState);
        assertEquals(-12, errorCode);

        agent.deleteDownload(bean);
        assertNull(DownLoadManager.getInstance().getDownInfoByVid("XMTExMTEx"));
    }
}
