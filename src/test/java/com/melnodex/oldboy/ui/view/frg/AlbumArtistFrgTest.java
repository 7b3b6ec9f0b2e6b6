/*
 * Opens collection 31 in AlbumHomeFrg against a local API server, moves to its fourth tab, taps
 * the first artist row and checks the VideoListFrg that opens: its title and its two videos in
 * order. Each test starts a fresh server and points HttpSession at it through a system property,
 * which tearDown clears.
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

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumArtistFrgTest {

    private final LocalApiServer server = new LocalApiServer();

    @Before
    public void setUp() throws Exception {
        // start(0) takes a free port, and HttpSession reads the resulting host from the system
        // property.
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        server.stop();
    }

    @Test
    public void tappingAnArtistOpensThatArtistsVideos() throws Exception {
        // The main screen is built first, so NavigationUtils has an activity to show the fragment
        // in.
        Robolectric.buildActivity(MainActivity.class).setup();
        CommonBean collection = new CommonBean();
        collection.mRid = 31;
        collection.mName = "经典京剧选段";
        AlbumHomeFrg home = new AlbumHomeFrg();
        // The collection reaches the fragment as its arguments, built by CommonBean.toBundle.
        home.setArguments(collection.toBundle());
        NavigationUtils.showMainFragmentNoAnim(home, "AlbumHomeFrg");
        waitUntil(() -> home.getPagerAdapter() != null);
        // the fourth tab of collection 31 is its artist list
        home.getViewPager().setCurrentItem(3);
        ListView list = (ListView) home.getFragments().get(3).getView().findViewById(R.id.content_lv);
        ListAdapter shown = list.getAdapter();
        // A list with header or footer views wraps its adapter, so the wrapped one is unwrapped;
        // row 0 is then the first data row and not a header.
        ListAdapter rows = shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown;
        waitUntil(() -> rows.getCount() > 0);

        // Builds row 0 from the adapter and clicks it. The screen that opens becomes the top
        // fragment.
        rows.getView(0, null, list).performClick();
        VideoListFrg videos = (VideoListFrg) NavigationUtils.getTopFragment();
        waitUntil(() -> videos.adapter != null && videos.adapter.getCount() > 0);

        assertEquals("梅派名家", videos.title);
        // The artist's list holds two videos, the excerpt before the full piece.
        assertEquals(2, videos.adapter.getItems().size());
        assertEquals("贵妃醉酒 选段", videos.adapter.getItems().get(0).mName);
        assertEquals("贵妃醉酒 全剧", videos.adapter.getItems().get(1).mName);
    }
}
