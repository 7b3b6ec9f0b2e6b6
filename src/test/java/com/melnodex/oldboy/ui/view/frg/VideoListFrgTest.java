/*
 * Drives a dance's video list fragment against the local API server: paging with load-more and
 * reload, a stream-ad row switched on by ad config, and the download-all dialog. Each test opens
 * the list through openDance. openDance builds a MainActivity, gives the fragment the arguments
 * that newDanceMusicInstance builds for a dance bean, shows it through NavigationUtils and waits
 * until the adapter has rows. tearDown clears the host property, stops the server and resets the
 * ad config, so later tests inherit none of them.
 */
package com.melnodex.oldboy.ui.view.frg;

import static com.melnodex.oldboy.ui.view.frg.HomeSubFrgTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdTestConfig;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.ui.widget.PullAndLoadListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListFrgTest {

    private final LocalApiServer server = new LocalApiServer();

    @Before
    public void setUp() throws Exception {
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        server.stop();
        // Undoes any AdTestConfig.load from a test, so the stream-ad setup does not reach other
        // tests.
        AdTestConfig.reset();
    }

    /** One video a page, so the two videos of dance 4 take two pages. */
    public static class OnePerPageVideoListFrg extends VideoListFrg {
        /**
         * Set in the constructor, before the fragment loads anything, so even the first request
         * asks for one video.
         */
        public OnePerPageVideoListFrg() {
            pageSize = 1;
        }
    }

    /** The dance's video list, as the dance-music list opens it. */
    private static VideoListFrg openDance(VideoListFrg fragment) throws Exception {
        return openDance(fragment, "32步");
    }

    private static VideoListFrg openDance(VideoListFrg fragment, String danceName) throws Exception {
        // The built activity is not kept; the fragment is shown through NavigationUtils, not
        // through this reference.
        Robolectric.buildActivity(MainActivity.class).setup();
        CommonBean dance = new CommonBean();
        dance.mName = "舞曲视频";
        // -12 is the same id that downloadAllMarksTheShownRowsAdded passes to removeBean at its
        // end.
        dance.mRid = -12;
        dance.mDanceId = 4;
        dance.mDanceName = danceName;
        // Only the arguments are copied from the built instance, so the fragment passed in, such
        // as the one-per-page subclass, runs with the dance's arguments.
        fragment.setArguments(VideoListFrg.newDanceMusicInstance(dance).getArguments());
        NavigationUtils.showMainFragmentNoAnim(fragment, "VideoListFrg");
        // Waits until the adapter exists and has at least one row, which means the first page has
        // loaded.
        waitUntil(() -> fragment.adapter != null && fragment.adapter.getCount() > 0);
        return fragment;
    }

    @Test
    public void loadMoreAppendsThePageAndRefreshStartsOver() throws Exception {
        VideoListFrg fragment = openDance(new OnePerPageVideoListFrg());
        assertEquals("32步 第一节 分解教学", fragment.adapter.getItems().get(0).mName);

        PullAndLoadListView list = (PullAndLoadListView) fragment.getView().findViewById(R.id.content_lv);
        // Triggers the load of the next page; with one video a page, the count goes from 1 to 2.
        list.notifyRefresh();
        // requesting must be false as well, so the page request has finished before the rows are
        // read.
        waitUntil(() -> fragment.adapter.getCount() == 2 && !fragment.requesting);
        assertEquals("32步 第二节 分解教学", fragment.adapter.getItems().get(1).mName);
        // The expected path joins "舞曲" and the bean's mName "舞曲视频" with an underscore.
        assertEquals("舞曲_舞曲视频", fragment.adapter.getItems().get(1).mFrPath);

        // a pull refresh loads the first page again in place of the list (the list's end is in
        // view, so it may go on to the second page by itself)
        CommonBean first = fragment.adapter.getItems().get(0);
        fragment.reload();
        // Waiting for a different object at row 0, not a different name, tells the reloaded first
        // row apart from the old one even though both are named the same.
        waitUntil(() -> !fragment.requesting && fragment.adapter.getItems().get(0) != first);
        assertEquals("32步 第一节 分解教学", fragment.adapter.getItems().get(0).mName);
        assertTrue(fragment.adapter.getCount() <= 2);
    }

    @Test
    public void withStreamAdsOnTheListShowsItsAdRow() throws Exception {
        // The test then reads row 1 and expects the ad there.
        AdTestConfig.load("<item name=\"enable_melnodex_ad\" value=\"true\"/>"
                + "<item name=\"stream_ad\" enable=\"true\" src=\"tt\" tt_ad_id=\"9001\" start=\"1\" interval=\"3\"/>");
        VideoListFrg fragment = openDance(new VideoListFrg());
        ListView list = fragment.getView().findViewById(R.id.content_lv);

        View row = fragment.adapter.getView(1, null, list);   // the ad asks for its load
        // Runs the load that the first getView posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Binds the same row view again, now with the loaded ad, so its title shows the
        // placeholder ad text.
        fragment.adapter.getView(1, row, list);
        assertEquals("占位广告，仅作展示", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
    }

    @Test
    public void downloadAllMarksTheShownRowsAdded() throws Exception {
        // Both storage permissions are granted before the list opens, so the download step runs
        // with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The dance name is expected, unchanged, in the confirm dialog's message.
        VideoListFrg fragment = openDance(new VideoListFrg(), "100%广场舞");
        View page = fragment.getView();
        assertEquals("下载", ((TextView) page.findViewById(R.id.down_tv)).getText().toString());

        // Opens the confirm dialog; its message names the dance and the 2 resources the list
        // holds.
        page.findViewById(R.id.iv_right_btn).performClick();
        assertEquals("确定要下载100%广场舞所有资源\n（下载2个资源）",
                ((TextView) fragment.getActivity().findViewById(R.id.dialog_message)).getText().toString());
        ((ViewGroup) fragment.getActivity().findViewById(R.id.dialog_buttons)).getChildAt(0).performClick();   // 确定
        // Lets the work posted by the confirm click run before the button text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已添加", ((TextView) page.findViewById(R.id.down_tv)).getText().toString());
        DownloadManager2.getInstance().removeBean(-12);   // the list's downloads gone, for the tests after
    }
}
