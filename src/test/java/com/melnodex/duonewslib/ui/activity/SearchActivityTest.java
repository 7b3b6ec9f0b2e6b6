/*
 * Drives the news search screen against a local NewsServer. One test types a keyword padded with
 * spaces, checks the two matching titles, and checks that tapping the first opens
 * NewsDetailActivity with the article URL on the local host. The other test shows that a keyword
 * holding an ampersand is searched as one term and yields the not-found message. search() waits
 * for the start-up token, builds the visible activity, enters the text and clicks the search
 * button. waitUntil and Condition are public because other test classes import them statically.
 */
package com.melnodex.duonewslib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.http.JsonHttpService;
import com.melnodex.duonewslib.manager.TokenRequestState;
import com.melnodex.duonewslib.util.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static final NewsServer server = new NewsServer();
    /**
     * Kept so the expected article URL can use the server's port.
     */
    private static int port;

    /** The host setting is in place before the app starts, so the app's own init registers here. */
    @BeforeClass
    public static void startServer() throws Exception {
        port = server.start(0);
        System.setProperty(JsonHttpService.LOCAL_HOST_PROPERTY, "127.0.0.1:" + port);
        TokenRequestState.clearRequesting();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(JsonHttpService.LOCAL_HOST_PROPERTY);
    }

    @Test
    public void keywordListsTheMatchingArticlesAndATapOpensOne() throws Exception {
        // The spaces around the keyword must not stop it from matching the two articles below.
        SearchActivity activity = search(" 广场舞 ");

        // A one-element array lets the lambda store the list it finds, since a lambda can capture
        // only effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // The result list may not exist until results arrive, so each poll looks it up again. The
        // poll also requires the second row's title view, so both titles can be read.
        waitUntil(() -> (list[0] = (RecyclerView) activity.findViewById(R.id.search_result_recycler_view)) != null
                && list[0].getChildCount() >= 2 && list[0].getChildAt(1).findViewById(R.id.news_item_title) != null);
        assertEquals("社区广场舞大赛周末开赛", title(list[0], 0));
        assertEquals("零基础学广场舞：第一课基本步伐", title(list[0], 1));

        list[0].getChildAt(0).findViewById(R.id.news_item_layout).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The extra carries the article URL on the local server's host and port.
        assertEquals("http://127.0.0.1:" + port + "/a/6601001", opened.getStringExtra("article_url"));
    }

    @Test
    public void aKeywordWithAnAmpersandIsSearchedWhole() throws Exception {
        // If the ampersand split the query, the part before it would match articles and no error
        // tip would appear.
        SearchActivity activity = search("广场舞&太极");

        // no article holds the whole keyword
        waitUntil(() -> activity.findViewById(R.id.error_tip) != null);
        // The message repeats the whole keyword, ampersand included.
        assertEquals("未找到“广场舞&太极”相关搜索，请检查关键字后重试",
                ((TextView) activity.findViewById(R.id.error_tip)).getText().toString());
    }

    /** The search screen, with the keyword typed in and searched. */
    private static SearchActivity search(String keyword) throws InterruptedException {
        waitUntil(() -> !Preferences.getString("key_token").isEmpty());
        // visible() attaches the activity's window, so views are laid out and the result list can
        // create rows.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        ((EditText) activity.findViewById(R.id.search_edit)).setText(keyword);
        activity.findViewById(R.id.search_button).performClick();
        return activity;
    }

    /**
     * Reads the title of the row at position i among the list's current children.
     */
    private static String title(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.news_item_title)).getText().toString();
    }

    /**
     * Polls up to 250 times, 20 ms apart, idling the main looper each round. It then idles once
     * more and fails with "timed out" if the condition still does not hold.
     */
    public static void waitUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.met());
    }

    public interface Condition {
        boolean met();
    }
}
