package com.melnodex.oldboy.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.media.playback.VideoPlaybackController;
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
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class YoukuVideoPlayTest {

    @Rule
    public ShortVideoFixture fixture = new ShortVideoFixture();

    @Before
    public void forgetEarlierTaps() throws Exception {
        // the taps of tests before this one, on their own clocks, must not throttle this one's
        Field taps = ClickThrottle.class.getDeclaredField("lastTimes");
        taps.setAccessible(true);
        ((Map<?, ?>) taps.get(null)).clear();
    }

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
        for (int i = 0; i < 10 && !done.call(); i++) {
            ShortVideoFixture.waitFor(done);
        }
    }

    /** The play screen as the main screen opens it from a list, once it plays. */
    private static ActivityController<VideoPlayActivity> playScreen(MainActivity main) throws Exception {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, started).setup();
        ShortVideoFixture.waitFor(() -> screen.get().youkuPlayer.isPlaying());
        return screen;
    }

    @Test
    public void platformVideoDownloadedFromThePlayScreenIsListedDoneAndPlaysOffline() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        byte[] seg0 = "first segment".getBytes(), seg1 = "second segment".getBytes();
        put("yk1-0.mp4", seg0);
        put("yk1-1.mp4", seg1);
        fixture.media("yk1-0.mp4", 300000);
        fixture.media("yk1-1.mp4", 300000);
        CommonBean video = new CommonBean(741, "平台视频");
        video.mResType = ResType.Video;
        video.mResSrc = SourceType.Youku;
        video.mUrl = video.mThirdPartyId = "yk1";
        video.mPid = 740;   // its album, in the 广场舞 channel
        video.mPPid = 1;
        video.mPname = "平台合集";
        try {
            // a list tap opens the play screen on the platform player, online
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(VideoPlaybackController.getInstance().playFromList(new CommonBean(740, "平台合集"),
                    Collections.singletonList(video), 0));
            ActivityController<VideoPlayActivity> screen = playScreen(main);
            VideoPlayActivity online = screen.get();
            assertTrue(online.youkuPlayer.isPlaying());
            assertEquals(600000, online.youkuPlayer.getDuration());

            // its download button downloads the vid's segments and playlist
            View download = online.findViewById(R.id.tv_download);
            assertTrue(download.isShown());
            download.performClick();
            waitLong(() -> DownloadManager2.getInstance().isResReady(741));
            DownInfo info = DownLoadManager.getInstance().getDownInfoByVid("yk1");
            assertTrue(info.isDone());
            File part0 = new File(info.getFileAbsPath() + 0), part1 = new File(info.getFileAbsPath() + 1);
            assertEquals("first segment", new String(Files.readAllBytes(part0.toPath())));
            assertEquals("second segment", new String(Files.readAllBytes(part1.toPath())));
            assertTrue(new File(info.getM3u8Path()).isFile());
            screen.pause().stop().destroy();

            // the downloads screen lists it done under its album
            NavigationUtils.clearBackStack(main);
            NavigationUtils.showMainFragmentNoAnim(new DownloadHomeFrg(), "DownloadHomeFrg");
            shadowOf(Looper.getMainLooper()).idle();
            ExpandableListView albums = main.findViewById(R.id.content_explv);
            DownloadHomeAdapter adapter = (DownloadHomeAdapter) albums.getExpandableListAdapter();
            int group = -1, index = -1;
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                CommonBeanList list = adapter.getGroups().get(g);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).mRid == 740) { group = g; index = i; }
                }
            }
            assertEquals(1, adapter.getGroups().get(group).get(index).mDloadedItemCount);
            GridView grid = adapter.getChildView(group, 0, true, null, albums).findViewById(R.id.category_exp_item_gv);
            grid.performItemClick(null, index, index);
            shadowOf(Looper.getMainLooper()).idle();
            DownloadDetailV2Frg detail = (DownloadDetailV2Frg) main.getSupportFragmentManager().findFragmentById(R.id.app_child_layout);
            ListView items = detail.getView().findViewById(R.id.download_lv);
            assertEquals(1, items.getAdapter().getCount());
            assertEquals(DownloadState.COMPELETED, ((CommonBean) items.getAdapter().getItem(0)).mDownloadState);

            // offline, a tap on it plays the downloaded segments: the media player knows only the local files
            ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            ShadowMediaPlayer.resetStaticState();
            for (File part : new File[]{part0, part1}) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(part.getPath()), new ShadowMediaPlayer.MediaInfo(300000, 0));
            }
            items.performItemClick(null, 0, 0);
            VideoPlayActivity offline = playScreen(main).get();
            assertTrue(offline.youkuPlayer.isPlaying());
            assertEquals(600000, offline.youkuPlayer.getDuration());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(310));
            assertTrue(offline.youkuPlayer.getPlayProgress() > 300000);
        } finally {
            DownloadManager2.getInstance().removeBean(740);
        }
    }
}
