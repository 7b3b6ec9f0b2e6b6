/*
 * Opens collection 31 in AlbumHomeFrg against a local server, moves to its third tab, taps the
 * first repertory entry and checks the AlbumSubHomeFrg that opens. That screen must have two tabs,
 * 全剧 then 选段, and each tab's VideoListFrg must show that entry's first video. Each test starts a
 * fresh server and points HttpSession at it through a system property, which tearDown clears.
 */
package com.melnodex.oldboy.ui.view.frg;

import static com.melnodex.oldboy.ui.view.frg.HomeSubFrgTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumRepertoryFrgTest {

    private final LocalApiServer server = new LocalApiServer();

    @Before
    public void setUp() throws Exception {
        // start(0) takes a free port, and the host string with that port is what HttpSession
        // reads.
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        server.stop();
    }

    @Test
    public void tappingAnEntryOpensItsFullAndExcerptTabs() throws Exception {
        // The main screen must exist before NavigationUtils shows the fragment.
        Robolectric.buildActivity(MainActivity.class).setup();
        CommonBean collection = new CommonBean();
        collection.mRid = 31;
        collection.mName = "经典京剧选段";
        AlbumHomeFrg home = new AlbumHomeFrg();
        home.setArguments(collection.toBundle());
        NavigationUtils.showMainFragmentNoAnim(home, "AlbumHomeFrg");
        // The tabs exist only once the pager adapter is set, so the tab fragments are read after
        // this wait.
        waitUntil(() -> home.getPagerAdapter() != null);
        // the third tab of collection 31 is its repertory
        home.getViewPager().setCurrentItem(2);
        ListView list = (ListView) home.getFragments().get(2).getView().findViewById(R.id.content_lv);
        ListAdapter shown = list.getAdapter();
        // Unwraps a HeaderViewListAdapter, so that position 0 means the first entry rather than a
        // header row.
        ListAdapter rows = shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown;
        waitUntil(() -> rows.getCount() > 0);

        // Clicking the built row opens the entry screen, which becomes the top fragment.
        rows.getView(0, null, list).performClick();
        AlbumSubHomeFrg entry = (AlbumSubHomeFrg) NavigationUtils.getTopFragment();
        waitUntil(() -> entry.getPagerAdapter() != null);

        assertEquals(Arrays.asList("全剧", "选段"), entry.getTitles());
        // the lists come with the entry, no request needed
        VideoListFrg full = (VideoListFrg) entry.getFragments().get(0);
        VideoListFrg excerpts = (VideoListFrg) entry.getFragments().get(1);
        // Both tab lists must have adapters before their first items are read.
        waitUntil(() -> full.adapter != null && excerpts.adapter != null);
        assertEquals("贵妃醉酒 全剧", full.adapter.getItems().get(0).mName);
        assertEquals("贵妃醉酒 选段", excerpts.adapter.getItems().get(0).mName);
    }
}
