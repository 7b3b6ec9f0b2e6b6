/*
 * Tests how a category feed uses its cached page under Robolectric, with a local NewsServer
 * serving the requests. The first test loads news_hot once and waits until the page is written to
 * the cache file named by the category's hash. It then shows that a newly built feed takes its
 * first title from that file. The second test writes a cut-off JSON page into the same file, marks
 * the category as just refreshed, and checks that the feed still shows a title. firstTitle swaps a
 * new NewsFragment into the main activity and reads the first row once rows exist.
 */
package com.melnodex.duonewslib.manager;

import static com.melnodex.duonewslib.ui.activity.SearchActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melnodex.common.util.FileUtils;
import com.melnodex.duonewslib.DuoNewsLib;
import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.http.JsonHttpService;
import com.melnodex.duonewslib.ui.fragment.NewsFragment;
import com.melnodex.duonewslib.util.Preferences;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private static final NewsServer server = new NewsServer();

    /** The host setting is in place before the app starts, so the app's own init registers here. */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty(JsonHttpService.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        TokenRequestState.clearRequesting();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(JsonHttpService.LOCAL_HOST_PROPERTY);
    }

    @Test
    public void reopenedCategoryShowsTheCachedPageWithoutRefreshing() throws Exception {
        // Feed requests need the token that the app's start-up registers, so the test waits for it
        // before building any screen.
        waitUntil(() -> !Preferences.getString("key_token").isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String first = firstTitle(main);
        assertEquals("社区广场舞大赛周末开赛", first);
        // The cache file lives in the library's HTTP cache path and is named by the category
        // string's hashCode, the same name the second test overwrites.
        File cached = new File(DuoNewsLib.getInstance().getHttpCachePath() + "news_hot".hashCode());
        // The file may not exist yet when the first rows show, so the test waits for it before
        // reopening the feed.
        waitUntil(cached::isFile);

        // refreshed a moment ago: the page comes from the cache; the server would give page two
        assertEquals(first, firstTitle(main));
    }

    @Test
    public void aBrokenCachedPageIsRefreshedFromTheServer() throws Exception {
        waitUntil(() -> !Preferences.getString("key_token").isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a page cut off while it was saved, refreshed a moment ago
        FileUtils.writeBytes(DuoNewsLib.getInstance().getHttpCachePath() + "news_hot".hashCode(),
                "{\"ret\":0,\"data\":[".getBytes());
        // A refresh time of now makes the cached page count as fresh. The feed can then reach the
        // server only because that page cannot be parsed.
        Preferences.putLong("news_hot_refresh_time", System.currentTimeMillis());

        // A non-empty first title means rows arrived despite the unparsable cache.
        assertFalse(firstTitle(main).isEmpty());
    }

    private static String firstTitle(MainActivity main) throws Exception {
        NewsFragment feed = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("category", "news_hot");
        args.putString("name", "热点");
        feed.setArguments(args);
        // replace rather than add, so a second call drops the earlier feed and the new fragment
        // must load its page again.
        main.getSupportFragmentManager().beginTransaction()
                .replace(com.melnodex.oldboy.R.id.app_child_layout, feed).commitNow();
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.news_recycler_view);
        // Waits for more than one row, so that child 0 is an article row and not just a lone row.
        waitUntil(() -> list.getChildCount() > 1);
        return ((TextView) list.getChildAt(0).findViewById(R.id.news_item_title)).getText().toString();
    }
}
