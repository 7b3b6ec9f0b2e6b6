/*
 * Checks that a search result page asks the local API server for a keyword and lists the videos
 * that match it. The fragment is added to a plain AppCompatActivity with commitNow so that its
 * view exists at once. The test finds the VideoListAdapter, unwrapping a header wrapper if there
 * is one. It then pumps the main looper until items arrive. The server is started in setUp on a
 * free port, and its address goes into HttpSession's local-host property. tearDown clears that
 * property and stops the server.
 */
package com.melnodex.oldboy.ui.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.adapter.VideoListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchResultFrgTest {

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

    @Test
    public void keywordShowsTheMatchingVideos() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchResultFrg fragment = SearchResultFrg.newInstance("贵妃醉酒", "test");
        // commitNow, unlike commit, builds the view before returning, so getView on the next line
        // is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = (ListView) fragment.getView().findViewById(R.id.content_lv);
        ListAdapter shown = list.getAdapter();
        // The list may or may not wrap its adapter for headers, so this unwraps the wrapper only
        // when it is there.
        if (shown instanceof HeaderViewListAdapter) {
            shown = ((HeaderViewListAdapter) shown).getWrappedAdapter();
        }
        VideoListAdapter adapter = (VideoListAdapter) shown;
        // This allows at most 250 rounds of 20 ms, about 5 seconds, stopping as soon as any item
        // arrives. Each round runs the tasks posted to the main looper, so the response can reach
        // the adapter.
        for (int i = 0; i < 250 && adapter.getItems().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs any task posted after the items were set, so the list's visibility is
        // up to date for the final check.
        shadowOf(Looper.getMainLooper()).idle();

        List<CommonBean> results = adapter.getItems();
        // The server answers this keyword with exactly two videos, in the order the next two lines
        // check.
        assertEquals(2, results.size());
        assertEquals("贵妃醉酒 选段", results.get(0).mName);
        assertEquals("贵妃醉酒 全剧", results.get(1).mName);
        assertTrue(list.isShown());
    }
}
