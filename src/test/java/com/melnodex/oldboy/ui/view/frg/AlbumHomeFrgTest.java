/*
 * Checks that AlbumHomeFrg for collection 31 builds its tabs from what the local server names:
 * four titles in order, and a fragment type for each tab checked. It then detaches and attaches
 * the fragment so its view is built again, and checks that all four tabs are back.
 */
package com.melnodex.oldboy.ui.view.frg;

import static com.melnodex.oldboy.ui.view.frg.HomeSubFrgTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class AlbumHomeFrgTest {

    private final LocalApiServer server = new LocalApiServer();

    @Before
    public void setUp() throws Exception {
        // start(0) takes a free port, and HttpSession reads the resulting host from this property
        // until tearDown clears it.
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        server.stop();
    }

    @Test
    public void theCollectionsTabsAreTheOnesTheServerNames() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonBean collection = new CommonBean();
        collection.mRid = 31;
        collection.mName = "经典京剧选段";
        AlbumHomeFrg fragment = new AlbumHomeFrg();
        fragment.setArguments(collection.toBundle());
        NavigationUtils.showMainFragmentNoAnim(fragment, "AlbumHomeFrg");

        // The pager adapter appears only after the server has answered, so its presence marks the
        // tabs as loaded.
        waitUntil(() -> fragment.getPagerAdapter() != null);

        // collection 31 names hot, new, repertory and artists, in that order
        assertEquals(Arrays.asList("热门", "最新", "剧目", "名家"), fragment.getTitles());
        // Checks tabs 0, 2 and 3 by type; the second tab's type is not checked.
        assertTrue(fragment.getFragments().get(0) instanceof VideoListFrg);
        assertTrue(fragment.getFragments().get(2) instanceof AlbumRepertoryFrg);
        assertTrue(fragment.getFragments().get(3) instanceof AlbumArtistFrg);
        assertEquals(4, fragment.getViewPager().getAdapter().getCount());

        // the view is built again (as a return from the back stack does): the tabs come back
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNowAllowingStateLoss();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNowAllowingStateLoss();
        // Waits for the rebuilt pager to get an adapter before counting its tabs again.
        waitUntil(() -> fragment.getViewPager().getAdapter() != null);
        assertEquals(4, fragment.getViewPager().getAdapter().getCount());
    }
}
