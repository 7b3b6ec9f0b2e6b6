/*
 * Checks VideoPlayActivity against a LocalApiServer: a list tap opens the tapped video, next and
 * previous walk the list and record history, mobile data holds playback until the user agrees, a
 * paused ad countdown resumes on return, and taps on the video toggle full screen. playerUrls,
 * attached to OBSERVER_MVCACHE in setUp, records each address the player is handed, and
 * lastPlayedSource decodes the newest one. tearDown detaches it, stops the server, resets the ads
 * and empties the history.
 */
package com.melnodex.oldboy.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdTestConfig;
import com.melnodex.oldboy.ad.view.VideoAdView;
import com.melnodex.oldboy.base.db.HistoryDao;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.type.ListType;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.listener.MvUrlCallback;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.media.playback.VideoPlaybackController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import common.base.core.callback.Callback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    private LocalApiServer server;
    /**
     * The port the server picked in setUp; videos builds its URLs from it, so setUp must run
     * first.
     */
    private int port;
    /** The addresses the own-source player is handed (cache proxy or local file). */
    private final List<Uri> played = new ArrayList<>();
    /**
     * Only the callbacks that carry a play address add to played; progress, error and state
     * callbacks are ignored.
     */
    private final MvUrlCallback playerUrls = new MvUrlCallback() {
        @Override public void onCacheStart() { }
        @Override public void onPlayUrl(Uri uri) { played.add(uri); }
        @Override public void onDownloadedFile(Uri uri) { played.add(uri); }
        @Override public void onCacheFile(Uri uri, boolean isFinished) { played.add(uri); }
        @Override public void onRequestUrlFailed(int error) { }
        @Override public void onCacheProgress(int progress) { }
        @Override public void onCacheFailed(int error) { }
        @Override public void onCacheFinished(String path) { }
        @Override public void onProxyChanged(boolean useProxy) { }
        @Override public void onCacheResume(long size) { }
    };

    @Before
    public void setUp() throws Exception {
        server = new LocalApiServer();
        port = server.start(0);
        AppRuntimeState.PLAY_NOT_WIFI = false;
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_MVCACHE, playerUrls);
    }

    @After
    public void tearDown() throws Exception {
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_MVCACHE, playerUrls);
        server.stop();
        AdTestConfig.reset();
        HistoryDao.getInstance().clearAll();
        // Reading the history after clearAll waits for the queued clear to finish before the next
        // test starts.
        history();
    }

    /** The play history, newest first (read after the queued writes). */
    private static List<Integer> history() throws InterruptedException {
        final List<Integer> rids = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // Reads page 0, up to 10 rows, of history_table; success and error both count the latch
        // down, so the wait ends either way, at most after 10 seconds.
        HistoryDao.getInstance().queryPageAsync("history_table", 0, 10, new Callback<List<CommonBean>>() {
            @Override
            public void onSuccess(List<CommonBean> beans) {
                for (CommonBean bean : beans) {
                    rids.add(bean.mRid);
                }
                done.countDown();
            }

            @Override
            public void onError(String error) {
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        return rids;
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected network of the given type, which the tests use to choose
        // between playing at once and asking first on mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private List<CommonBean> videos(String... names) {
        List<CommonBean> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Rids run from 801 upward in the order given, so three names become 801, 802 and 803,
            // each with a URL on the local server that names its rid.
            CommonBean bean = new CommonBean(801 + i, names[i]);
            bean.mResType = ResType.Video;
            bean.mFormat = "mp4";
            bean.mDUrl = "http://127.0.0.1:" + port + "/up/video/clip" + bean.mRid + ".mp4";
            list.add(bean);
        }
        return list;
    }

    /** A list tap: the main screen plays the list from index, which opens the video screen. */
    private static VideoPlayActivity tap(List<CommonBean> list, int index) {
        return open(list, index).get();
    }

    private static ActivityController<VideoPlayActivity> open(List<CommonBean> list, int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // playFromList must report success; MainActivity is up so the VideoPlayActivity intent it
        // starts can be read from that screen.
        assertTrue(VideoPlaybackController.getInstance().playFromList(new CommonBean(800, "合集"), list, index));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        return player;
    }

    /** The source address behind what the player got (the cache proxy carries it encoded). */
    private String lastPlayedSource() throws Exception {
        Uri uri = played.get(played.size() - 1);
        // The last path segment holds the source URL, percent-encoded when it went through the
        // cache proxy; decoding gives back the plain address, e.g. the clip802.mp4 URL of
        // list.get(1).
        return URLDecoder.decode(uri.getLastPathSegment(), "UTF-8");
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given text exactly,
     * returning the first one met or null; trailing spaces count, as in the consent label.
     */
    private static TextView shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shown(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listTapPlaysTheTappedVideoAndPrevNextWalkTheList() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        List<CommonBean> list = videos("第一个舞蹈", "第二个舞蹈", "第三个舞蹈");
        VideoPlayActivity player = tap(list, 1);
        View screen = player.getWindow().getDecorView();
        assertTrue(shown(screen, "第二个舞蹈") != null);
        assertEquals(list.get(1).mDUrl, lastPlayedSource());

        player.next();
        ShadowLooper.idleMainLooper();
        assertEquals(803, PlaybackManager.getVideoController().getCurrentBean().mRid);
        assertTrue(shown(screen, "第三个舞蹈") != null);
        assertEquals(list.get(2).mDUrl, lastPlayedSource());

        // Two steps back go from 803 past 802 to 801, so all three rids reach the history; the set
        // comparison ignores their order.
        player.playPrevious();
        player.playPrevious();
        ShadowLooper.idleMainLooper();
        assertEquals(801, PlaybackManager.getVideoController().getCurrentBean().mRid);
        assertTrue(shown(screen, "第一个舞蹈") != null);
        assertEquals(list.get(0).mDUrl, lastPlayedSource());
        assertEquals(new HashSet<>(Arrays.asList(801, 802, 803)), new HashSet<>(history()));
    }

    @Test
    public void onMobileDataTheVideoWaitsForTheUsersConsent() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        List<CommonBean> list = videos("流量下的舞蹈");
        VideoPlayActivity player = tap(list, 0);
        // On mobile data nothing is handed to the player before consent.
        assertTrue(played.isEmpty());

        // Tapping the visible consent label starts playback and leaves PLAY_NOT_WIFI set.
        shown(player.getWindow().getDecorView(), "继续播放 ").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(list.get(0).mDUrl, lastPlayedSource());
        assertTrue(AppRuntimeState.PLAY_NOT_WIFI);
    }

    @Test
    public void anAdPausedWhileTheAppWasAwayCountsDownAgainOnReturn() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        AdTestConfig.load("<item name=\"enable_melnodex_ad\" value=\"true\"/><item name=\"opera_ad\" enable=\"true\"/>");
        List<CommonBean> list = videos("广告后的戏曲");
        // With the master switch and opera_ad enabled and the list type set to Music, the ad must
        // be showing when the screen opens.
        list.get(0).mListType = ListType.Music;
        ActivityController<VideoPlayActivity> player = open(list, 0);
        VideoAdView ad = player.get().findViewById(R.id.video_ad_view);
        assertTrue(ad.isAdShowing());

        player.pause();
        // Ten seconds of looper time pass while paused and the ad is still up, so its countdown
        // did not run in the background; after resume the same span ends it and hides the view.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(ad.isAdShowing());
        player.resume();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void tapsOnTheVideoToggleFullScreen() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        VideoPlayActivity player = tap(videos("全屏的舞蹈"), 0);
        // The third child of main_layout is taken as the video panel whose clicks toggle the
        // controls.
        View panel = ((ViewGroup) player.findViewById(R.id.main_layout)).getChildAt(2);
        View controls = panel.findViewById(R.id.mv_control_layout);

        panel.performClick();   // the video shrinks beside its controls
        // A second of looper time follows each click so delayed changes have run before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, controls.getVisibility());
        panel.performClick();   // full screen again, the controls hidden
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, controls.getVisibility());
    }
}
