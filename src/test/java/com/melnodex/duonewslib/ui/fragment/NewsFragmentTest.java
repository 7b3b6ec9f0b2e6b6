/*
 * Exercises NewsFragment, one category's feed, in a plain AppCompatActivity under Robolectric with
 * a local NewsServer. Before each test the library is initialised again with its news cache in a
 * fresh temporary folder, so no test sees another's cached pages. Each test then waits for the
 * start-up token. One test loads news_hot from the server and checks the first title and the
 * stored refresh time. The other writes a cached page for a made-up category whose item has one
 * cover and checks that the item still shows. waitUntil is package-visible for other tests here.
 */
package com.melnodex.duonewslib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melnodex.common.util.FileUtils;
import com.melnodex.duonewslib.DuoNewsLib;
import com.melnodex.duonewslib.DuoNewsLibConfig;
import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.http.JsonHttpService;
import com.melnodex.duonewslib.manager.TokenRequestState;
import com.melnodex.duonewslib.util.Preferences;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * TemporaryFolder gives each test its own empty directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder cacheDir = new TemporaryFolder();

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

    @Before
    public void setUp() throws Exception {
        // The cache dir ends in "/" because cache file paths are built by appending the file name
        // straight onto it, as the second test does.
        DuoNewsLib.getInstance().init(RuntimeEnvironment.getApplication(), new DuoNewsLibConfig.Builder()
                .setNewsCacheDir(cacheDir.getRoot() + "/")
                .build());
        // the app's start registered the device for an access token (init again keeps a pending request)
        waitUntil(() -> !Preferences.getString("key_token").isEmpty());
    }

    @Test
    public void categoryFeedLoadsIntoList() throws Exception {
        NewsFragment fragment = shown("news_hot", "热点");

        // no cached page: the list refreshes from the server; 5 items a page plus the footer row
        waitUntil(() -> fragment.adapter.getItemCount() > 5);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.news_recycler_view);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.news_item_title);
        assertEquals("社区广场舞大赛周末开赛", title.getText().toString());
        // The stored refresh time shows that the server load was recorded under the key made of
        // the category plus "_refresh_time".
        assertTrue(Preferences.getLong("news_hot_refresh_time", 0) > 0);
    }

    @Test
    public void threeImageItemWithOneCoverIsShown() throws Exception {
        // The cached page is named by the category's hashCode. Its one item has cover_mode 2 but
        // only one entry in cover_image_list, and only its title is checked.
        FileUtils.writeBytes(cacheDir.getRoot() + "/" + "short_covers".hashCode(),
                ("{\"ret\":0,\"has_more\":false,\"data\":[{\"title\":\"一张封面\",\"cover_mode\":2,"
                        + "\"cover_image_list\":[{\"url\":\"http://127.0.0.1:1/a.jpg\"}]}]}").getBytes());
        // A refresh time of now makes the feed take this cached page rather than fetch a category
        // the server does not have.
        Preferences.putLong("short_covers_refresh_time", System.currentTimeMillis());
        // The name argument is only a label here; the category string decides the cache file and
        // the refresh key.
        NewsFragment fragment = shown("short_covers", "短");

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.news_recycler_view);
        waitUntil(() -> list.getChildCount() > 1);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.news_item_title);
        assertEquals("一张封面", title.getText().toString());
    }

    /** The feed of one category, on screen. */
    private static NewsFragment shown(String category, String name) {
        // A bare AppCompatActivity holds the fragment in android.R.id.content, with no main-screen
        // fragments beside it.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("name", name);
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the caller can use getView() right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Polls up to 250 times, 20 ms apart, idling the main looper each round. It then idles once
     * more and fails with "timed out" if the condition is still unmet.
     */
    static void waitUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.met());
    }

    interface Condition {
        boolean met();
    }
}
