/*
 * Follows a tap on the first article of the video feed through to the detail screen's WebView,
 * with a local NewsServer answering the feed request. The test grants the phone permission, shows
 * a video NewsFragment inside MainActivity, and clicks the first row. It reads the Intent the tap
 * started and checks its extras. It then builds NewsDetailActivity from that same Intent and
 * checks that its WebView loaded the article URL on the local server.
 */
package com.melnodex.duonewslib.ui.activity;

import static com.melnodex.duonewslib.ui.activity.SearchActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.http.JsonHttpService;
import com.melnodex.duonewslib.manager.TokenRequestState;
import com.melnodex.duonewslib.ui.fragment.NewsFragment;
import com.melnodex.duonewslib.util.Preferences;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private static final NewsServer server = new NewsServer();
    /**
     * Kept so the expected article URL can be built from the host and port the server actually
     * bound.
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
    public void tappedArticleOpensItsPage() throws Exception {
        waitUntil(() -> !Preferences.getString("key_token").isEmpty());
        // phone permission granted, so the feed asks for nothing first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsFragment feed = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("category", "video");
        args.putString("name", "视频");
        feed.setArguments(args);
        main.getSupportFragmentManager().beginTransaction()
                .add(com.melnodex.oldboy.R.id.app_child_layout, feed).commitNow();
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.news_recycler_view);
        // More than one child means the first article row has been bound.
        waitUntil(() -> list.getChildCount() > 1);

        list.getChildAt(0).findViewById(R.id.item_click_view).performClick();
        // Robolectric records started activities instead of launching them, so the detail screen
        // is built by hand from this Intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("has_video", false));
        assertEquals("舞蹈教室", intent.getStringExtra("name"));

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The WebView is taken as the first child of the content view, so the detail layout must
        // keep it there for this lookup.
        WebView page = (WebView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        // The loaded URL carries the local host and port with the article id path, which shows
        // that the link came from the served feed.
        assertEquals("http://127.0.0.1:" + port + "/a/6602001", shadowOf(page).getLastLoadedUrl());
    }
}
