/*
 * Checks that tapping a hot keyword on the search screen fills the search box and switches the
 * screen to a result page for that keyword. A local API server is started on a free port before
 * each test, and its address is placed in a system property named by HttpSession. After the test
 * the property is cleared and the server is stopped. The test opens MainActivity, shows a
 * SearchFrg in the main container and reads the keyword grid through the header-wrapped list
 * adapter. It then clicks a keyword cell and polls until the result page holds that keyword.
 */
package com.melnodex.oldboy.ui.view.search;

import static com.melnodex.oldboy.ui.view.search.SearchFrgTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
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
public class SearchHotKeyFrgTest {

    private final LocalApiServer server = new LocalApiServer();

    @Before
    public void setUp() throws Exception {
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        // The property is cleared before the server stops, so a later test never sees the address
        // of a server that is already closed.
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        server.stop();
    }

    @Test
    public void tappingAHotKeywordSearchesIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchFrg search = new SearchFrg();
        NavigationUtils.showInMainContainer(R.id.app_child_layout, search);
        // Running pending transactions right away makes the SearchFrg attach now, so its
        // currentFragment can be read on the next line.
        activity.getSupportFragmentManager().executePendingTransactions();
        // the search screen opens on the hot keywords
        SearchHotKeyFrg hot = (SearchHotKeyFrg) search.currentFragment;
        // The child page's view may not exist yet, so the test polls until it does before looking
        // inside it.
        waitUntil(() -> hot.getView() != null);
        ListView list = (ListView) hot.getView().findViewById(R.id.content_lv);
        // The ListView wraps its adapter in a HeaderViewListAdapter, so counts and rows come from
        // the wrapped adapter.
        HeaderViewListAdapter shown = (HeaderViewListAdapter) list.getAdapter();
        // five keywords, two a row
        waitUntil(() -> shown.getWrappedAdapter().getCount() == 3);

        // a row holds divider, keyword, divider, keyword, divider
        ViewGroup row = (ViewGroup) shown.getWrappedAdapter().getView(1, null, list);
        // Child 1 of the row is the first keyword cell; the keyword text sits in its content_tv.
        TextView keyword = (TextView) row.getChildAt(1).findViewById(R.id.content_tv);
        assertEquals("小苹果", keyword.getText().toString());
        row.getChildAt(1).performClick();

        // The click must copy the keyword into the search input before the result page is checked.
        assertEquals("小苹果", ((TextView) search.getView().findViewById(R.id.search_input_edit)).getText().toString());
        SearchResultFrg results = (SearchResultFrg) search.currentFragment;
        // currentFragment is now a SearchResultFrg, and its currentKey is set later, so the test
        // polls for it.
        waitUntil(() -> "小苹果".equals(results.currentKey));
    }
}
