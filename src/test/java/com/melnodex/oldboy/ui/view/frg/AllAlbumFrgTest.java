package com.melnodex.oldboy.ui.view.frg;

import static com.melnodex.oldboy.ui.view.frg.HomeSubFrgTest.waitUntil;
import static org.junit.Assert.assertEquals;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class AllAlbumFrgTest {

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

    /** One collection a page, so the two collections of channel 1 take two pages. */
    public static class OnePerPageAllAlbumFrg extends AllAlbumFrg {
        public OnePerPageAllAlbumFrg() {
            pageSize = 1;
        }
    }

    @Test
    public void loadMoreAppendsTheNextPageOfCollections() throws Exception {
        // the app shows the page over the main screen, whose inflater its list rows use
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonBean channel = new CommonBean();
        channel.mRid = 1;
        channel.mName = "广场舞";
        AllAlbumFrg fragment = new OnePerPageAllAlbumFrg();
        fragment.setArguments(channel.toBundle());
        activity.getSupportFragmentManager().beginTransaction().add(R.id.app_child_layout, fragment).commitNow();
        // one row leaves the list's end in view, so the list itself may already ask for the next page
        waitUntil(() -> !fragment.adapter.getItems().isEmpty());
        assertEquals("热门广场舞", fragment.adapter.getItems().get(0).mName);

        new AllAlbumListener(fragment).onLoadMore();
        waitUntil(() -> fragment.adapter.getItems().size() == 2 && !fragment.requesting);

        assertEquals("热门广场舞", fragment.adapter.getItems().get(0).mName);
        assertEquals("32步广场舞教学", fragment.adapter.getItems().get(1).mName);
    }
}
