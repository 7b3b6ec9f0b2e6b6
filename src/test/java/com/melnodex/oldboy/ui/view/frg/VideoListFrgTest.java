package com.melnodex.oldboy.ui.view.frg;

import static com.melnodex.oldboy.ui.view.frg.HomeSubFrgTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.ui.widget.PullAndLoadListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListFrgTest {

    private final LocalApiServer server = new LocalApiServer();

    @Before
    public void setUp() throws Exception {
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        server.stop();
    }

    /** One video a page, so the two videos of dance 4 take two pages. */
    public static class OnePerPageVideoListFrg extends VideoListFrg {
        public OnePerPageVideoListFrg() {
            pageSize = 1;
        }
    }

    @Test
    public void loadMoreAppendsThePageAndRefreshStartsOver() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // the dance's video list, as the dance-music list opens it
        CommonBean dance = new CommonBean();
        dance.mName = "舞曲视频";
        dance.mRid = -12;
        dance.mDanceId = 4;
        dance.mDanceName = "32步";
        VideoListFrg fragment = new OnePerPageVideoListFrg();
        fragment.setArguments(VideoListFrg.newDanceMusicInstance(dance).getArguments());
        NavigationUtils.showMainFragmentNoAnim(fragment, "VideoListFrg");
        waitUntil(() -> fragment.adapter != null && fragment.adapter.getCount() > 0);
        assertEquals("32步 第一节 分解教学", fragment.adapter.getItems().get(0).mName);

        PullAndLoadListView list = (PullAndLoadListView) fragment.getView().findViewById(R.id.content_lv);
        list.notifyRefresh();
        waitUntil(() -> fragment.adapter.getCount() == 2 && !fragment.requesting);
        assertEquals("32步 第二节 分解教学", fragment.adapter.getItems().get(1).mName);
        assertEquals("舞曲_舞曲视频", fragment.adapter.getItems().get(1).mFrPath);

        // a pull refresh loads the first page again in place of the list (the list's end is in
        // view, so it may go on to the second page by itself)
        CommonBean first = fragment.adapter.getItems().get(0);
        fragment.reload();
        waitUntil(() -> !fragment.requesting && fragment.adapter.getItems().get(0) != first);
        assertEquals("32步 第一节 分解教学", fragment.adapter.getItems().get(0).mName);
        assertTrue(fragment.adapter.getCount() <= 2);
    }
}
