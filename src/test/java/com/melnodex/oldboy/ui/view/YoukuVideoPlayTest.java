/*
 * Robolectric tests that follow a video hosted on the platform from the catalogue through online
 * play, pausing on suspend, download of its segments and playlist, the download list, and offline
 * play from the local files. The ShortVideoFixture rule serves the media: platformVideoOnTheServer
 * uploads two segments to it by HTTP PUT and registers each as 200000 ms, so the player reports
 * 400000 ms in all. The helpers run the main looper while they wait: row finds a list row by its
 * text, playScreen builds the play activity from the intent the main screen started, and
 * listedDoneAndPlaysOffline checks the download screens and then plays with no network. Tests
 * share static state (ClickThrottle's taps, the download managers' tables), so the setup clears
 * the taps and both download tests remove their album in finally.
 */
package com.melnodex.oldboy.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.melnodex.oldboy.AppLauncher;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadManager;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.ui.adapter.DownloadHomeAdapter;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.mine.DownloadDetailV2Frg;
import com.melnodex.oldboy.ui.view.mine.DownloadHomeFrg;
import com.melnodex.oldboy.ui.view.youku.ShortVideoFixture;
import com.melnodex.ui.utils.ClickThrottle;
import com.youku.cloud.download.DownLoadManager;
import com.youku.download.DownInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class YoukuVideoPlayTest {

    @Rule
    public ShortVideoFixture fixture = new ShortVideoFixture();

    /**
     * Runs before every test, because lastTimes is static and outlives each test; get(null) reads
     * it as a static field, and the map is cleared in place, so ClickThrottle goes on using the
     * same object.
     */
    @Before
    public void forgetEarlierTaps() throws Exception {
        // the taps of tests before this one, on their own clocks, must not throttle this one's
        Field taps = ClickThrottle.class.getDeclaredField("lastTimes");
        taps.setAccessible(true);
        ((Map<?, ?>) taps.get(null)).clear();
    }

    /**
     * Uploads data to the fixture's host under /media/file. getResponseCode sends the body and
     * reads the reply, so the upload has finished once the 200 check passes.
     */
    private void put(String file, byte[] data) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL("http://" + fixture.host + "/media/" + file).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(data);
        }
        assertEquals(200, put.getResponseCode());
    }

    /** Runs the main looper until done, 10 s at most. */
    private static void waitLong(Callable<Boolean> done) throws Exception {
        // done is checked before each round, so a condition that already holds returns at once
        // without running the looper; after ten rounds it returns without failing, and the
        // assertion that follows it reports the failure.
        for (int i = 0; i < 10 && !done.call(); i++) {
            ShortVideoFixture.waitFor(done);
        }
    }

    /** The play screen as the main screen opens it from a list, once it plays. */
    private static ActivityController<VideoPlayActivity> playScreen(MainActivity main) throws Exception {
        // Pops the intent that the main screen's tap started. The activity is built from that same
        // intent so it gets the extras the app put in it, and setup() takes it through create,
        // start and resume.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, started).setup();
        ShortVideoFixture.waitFor(() -> screen.get().youkuPlayer.isPlaying());
        return screen;
    }

    /** The row of the screen whose list item shows text, once the list shows it. */
    private static View row(View root, String text) throws Exception {
        // A one-element array lets the lambda keep the view it found, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        ShortVideoFixture.waitFor(() -> (found[0] = AppLauncher.findText(root, text)) != null);
        View item = found[0];
        // Climbs from the matched text view to the RecyclerView's direct child, so that
        // performClick reaches the row's own click handling.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        return item;
    }

    /** 我的下载 lists the one album with its download done; offline, a tap on it plays the downloaded segments. */
    private static void listedDoneAndPlaysOffline(MainActivity main, DownInfo info) throws Exception {
        // Empties the back stack before showing the download home, and the idle then runs the
        // fragment transaction and fills the list.
        NavigationUtils.clearBackStack(main);
        NavigationUtils.showMainFragmentNoAnim(new DownloadHomeFrg(), "DownloadHomeFrg");
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView albums = main.findViewById(R.id.content_explv);
        DownloadHomeAdapter adapter = (DownloadHomeAdapter) albums.getExpandableListAdapter();
        // Group 0's first album must count exactly one downloaded item.
        assertEquals(1, adapter.getGroups().get(0).get(0).mDloadedItemCount);
        // Builds the album's child row straight from the adapter, and clicking grid position 0
        // opens the detail fragment in app_child_layout.
        GridView grid = adapter.getChildView(0, 0, true, null, albums).findViewById(R.id.category_exp_item_gv);
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DownloadDetailV2Frg detail = (DownloadDetailV2Frg) main.getSupportFragmentManager().findFragmentById(R.id.app_child_layout);
        ListView items = detail.getView().findViewById(R.id.download_lv);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals(DownloadState.COMPELETED, ((CommonBean) items.getAdapter().getItem(0)).mDownloadState);

        // the media player knows only the local files
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Drops the media info the fixture registered for the server's files. After this, only the
        // two local paths, getFileAbsPath() with 0 and 1 appended, are known to the shadow player,
        // 200000 ms each.
        ShadowMediaPlayer.resetStaticState();
        for (int i = 0; i < 2; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(info.getFileAbsPath() + i), new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        items.performItemClick(null, 0, 0);
        VideoPlayActivity offline = playScreen(main).get();
        assertTrue(offline.youkuPlayer.isPlaying());
        // 400000 = 2 × 200000, so the two local segments play as one video.
        assertEquals(400000, offline.youkuPlayer.getDuration());
        // 210 s is past the 200 s first segment, so a position above 200000 shows that play moved
        // on into the second segment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(210));
        assertTrue(offline.youkuPlayer.getPlayProgress() > 200000);
    }

    private void platformVideoOnTheServer() throws Exception {
        // Grants the phone-state and storage permissions. registerStats makes a StatFs query on
        // external storage report 100000 blocks total, free and available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        put("yk4-0.mp4", "first segment".getBytes());
        put("yk4-1.mp4", "second segment".getBytes());
        // Registers each uploaded segment with the fixture as 200000 ms of media.
        fixture.media("yk4-0.mp4", 200000);
        fixture.media("yk4-1.mp4", 200000);
    }

    @Test
    public void suspendPausesThePlatformVideoWhereItIs() throws Exception {
        platformVideoOnTheServer();
        MainActivity main = (MainActivity) AppLauncher.launchApp();
        row(main.getWindow().getDecorView(), "1. 太极拳 云手 分解").performClick();
        VideoPlayActivity online = playScreen(main).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        int before = online.youkuPlayer.getPlayProgress();

        online.suspend();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(online.youkuPlayer.isPlaying());
        int after = online.youkuPlayer.getPlayProgress();
        assertTrue("position " + after, after >= before && after < before + 1000);
    }

    @Test
    public void catalogueVideoOfThePlatformPlaysDownloadsIsListedDoneAndPlaysOffline() throws Exception {
        platformVideoOnTheServer();
        try {
            // from the start, the first tab's most played video is the platform's: a tap plays it online
            MainActivity main = (MainActivity) AppLauncher.launchApp();
            row(main.getWindow().getDecorView(), "1. 太极拳 云手 分解").performClick();
            ActivityController<VideoPlayActivity> screen = playScreen(main);
            VideoPlayActivity online = screen.get();
            assertTrue(online.youkuPlayer.isPlaying());
            assertEquals(400000, online.youkuPlayer.getDuration());

            // its download button downloads the vid's segments and playlist
            View download = online.findViewById(R.id.tv_download);
            assertTrue(download.isShown());
            download.performClick();
            // Waits until DownloadManager2 reports resource 1013 ready, for ten looper rounds at
            // most.
            waitLong(() -> DownloadManager2.getInstance().isResReady(1013));
            // The SDK's own record for vid yk4 gives the download's base path and its playlist
            // path.
            DownInfo info = DownLoadManager.getInstance().getDownInfoByVid("yk4");
            assertTrue(info.isDone());
            // Each segment is stored at the base path with its index appended, and holds exactly
            // the bytes uploaded for it.
            assertEquals("first segment", new String(Files.readAllBytes(new File(info.getFileAbsPath() + 0).toPath())));
            assertEquals("second segment", new String(Files.readAllBytes(new File(info.getFileAbsPath() + 1).toPath())));
            assertTrue(new File(info.getM3u8Path()).isFile());
            // Takes the online screen through pause, stop and destroy before the offline check
            // opens a new play screen.
            screen.pause().stop().destroy();

            listedDoneAndPlaysOffline(main, info);
        } finally {
            DownloadManager2.getInstance().removeBean(-2);   // the 太极 channel's default album, leaving the table as found
        }
    }

    @Test
    public void savedPlatformDownloadIsHandedBackToTheAgentOnTheNextStart() throws Exception {
        platformVideoOnTheServer();
        // The album gets pid 2, and the video's pid -2 files it under that album.
        CommonBean album = new CommonBean(-2, "默认合集");   // the 太极 channel's default album
        album.mPid = 2;
        CommonBean video = new CommonBean(1013, "太极拳 云手 分解");
        video.mResType = ResType.Video;
        video.mResSrc = SourceType.Youku;
        video.mUrl = video.mThirdPartyId = "yk4";
        video.mPid = -2;
        try {
            // Builds the main activity directly instead of through AppLauncher, because no
            // catalogue tap is needed here.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            DownloadManager2.getInstance().updateBean(album, video);   // the play screen's download button
            waitLong(() -> DownloadManager2.getInstance().isResReady(1013));

            // the next start: the app's download list and the SDK's come back from what they saved
            for (Class<?> single : new Class<?>[]{DownloadManager.class, DownloadManager2.class, DownLoadManager.class}) {
                // Each class must declare a static field named instance; setting it to null forces
                // a new object on the next getInstance.
                Field instance = single.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            waitLong(() -> DownloadManager2.getInstance().isResReady(1013));
            // waitLong does not fail by itself, so readiness after the restart is asserted here.
            assertTrue(DownloadManager2.getInstance().isResReady(1013));

            // Reads the DownInfo from the rebuilt SDK manager, so offline play uses the record
            // that was reloaded.
            listedDoneAndPlaysOffline(main, DownLoadManager.getInstance().getDownInfoByVid("yk4"));
        } finally {
            DownloadManager2.getInstance().removeBean(-2);
        }
    }
}
