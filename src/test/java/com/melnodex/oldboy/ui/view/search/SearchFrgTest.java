/*
 * Tests the search screen against the local API server. A keyword must show its results, and a
 * special command must switch AppPrefs test mode on. A search after the fragment's view is rebuilt
 * must still show a visible result fragment. A new keyword typed while the previous request hangs
 * must show only its own results. openSearch opens the screen from the main button, search types a
 * query and presses search, and rows unwraps the result list's adapter. tearDown switches test
 * mode off and restores the host property and the server.
 */
package com.melnodex.oldboy.ui.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.ui.adapter.VideoListAdapter;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFrgTest {

    private final LocalApiServer server = new LocalApiServer();

    /**
     * Kept so a test can point the app at another host and then back at this server.
     */
    private String host;

    @Before
    public void setUp() throws Exception {
        host = "127.0.0.1:" + server.start(0);
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, host);
    }

    @After
    public void tearDown() {
        // Turns off the test mode that the "*#06#opentest" command switches on, so later tests
        // start with it off.
        AppPrefs.setTestMode(false);
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        server.stop();
    }

    @Test
    public void aKeywordShowsItsResultsAndTheTestCommandTurnsTestModeOn() throws Exception {
        SearchFrg search = openSearch();

        search(search, "贵妃醉酒");
        VideoListAdapter rows = rows(search);
        waitUntil(() -> rows.getItems().size() == 2);
        assertEquals("贵妃醉酒 选段", rows.getItems().get(0).mName);

        assertFalse(AppPrefs.isOpenTest());
        search(search, "*#06#opentest");
        // Checked right after one idle with no wait, so the command switches the setting without
        // any network reply.
        assertTrue(AppPrefs.isOpenTest());
    }

    @Test
    public void searchingAgainAfterComingBackShowsTheResults() throws Exception {
        SearchFrg search = openSearch();
        search(search, "贵妃醉酒");

        // its view is built again, as on a return from the back stack
        search.getFragmentManager().beginTransaction().detach(search).commitNowAllowingStateLoss();
        search.getFragmentManager().beginTransaction().attach(search).commitNowAllowingStateLoss();
        search(search, "贵妃醉酒");

        // The second search must end with a visible result fragment on the rebuilt view.
        assertTrue(search.currentFragment instanceof SearchResultFrg);
        assertTrue(search.currentFragment.isVisible());
    }

    @Test
    public void aNewKeywordWhileTheLastSearchIsOnItsWayShowsOnlyItsOwnResults() throws Exception {
        SearchFrg search = openSearch();
        List<Socket> held = new CopyOnWriteArrayList<>();
        // a host that takes the first search's request and holds it unanswered until the end
        try (ServerSocket slow = new ServerSocket(0)) {
            // The thread accepts every connection and keeps it open without replying, so the
            // request for "八段锦" never gets an answer.
            new Thread(() -> {
                try {
                    while (true) {
                        held.add(slow.accept());
                    }
                } catch (IOException closed) {
                }
            }).start();
            // The app uses the slow host only for the first search and is pointed back at the
            // local server before the second.
            System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + slow.getLocalPort());
            search(search, "八段锦");
            // Waits until the first request has connected, so it is really pending when the second
            // search starts.
            waitUntil(() -> !held.isEmpty());
            System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, host);
            search(search, "贵妃醉酒");

            waitUntil(() -> rows(search).getItems().size() == 2);
        }
        // Closing the held sockets ends the first request only after the second search's results
        // are shown.
        for (Socket socket : held) {
            socket.close();
        }
        // The 300 ms sleep and the idle let a late callback from the first search run before the
        // rows are checked, and the rows must still be the second keyword's two results.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        VideoListAdapter rows = rows(search);
        assertEquals(2, rows.getItems().size());
        assertEquals("贵妃醉酒 选段", rows.getItems().get(0).mName);
    }

    /** The rows of the search's result list. */
    private static VideoListAdapter rows(SearchFrg search) {
        // Reads the list of whichever fragment currently shows results.
        ListView list = (ListView) search.currentFragment.getView().findViewById(R.id.content_lv);
        ListAdapter shown = list.getAdapter();
        // The list's adapter may be a HeaderViewListAdapter wrapping the real one, and it is
        // unwrapped to reach the VideoListAdapter.
        return (VideoListAdapter) (shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
    }

    /** The search screen, opened from the main screen's search button. */
    private static SearchFrg openSearch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // past the search button's click throttle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.search_input_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen that the button opens is expected on top as a SearchFrg.
        return (SearchFrg) NavigationUtils.getTopFragment();
    }

    /** Types text into the search box and presses search. */
    private static void search(SearchFrg search, String text) {
        ((TextView) search.getView().findViewById(R.id.search_input_edit)).setText(text);
        // iv_right_btn is the search screen's search button; the idle then runs the search's
        // main-thread work.
        search.getView().findViewById(R.id.iv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Like HomeSubFrgTest's version but takes a BooleanSupplier and has no final idle: up to 250
     * rounds of idle and a 20 ms sleep, about 5 s, then it fails with "timed out".
     */
    static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
