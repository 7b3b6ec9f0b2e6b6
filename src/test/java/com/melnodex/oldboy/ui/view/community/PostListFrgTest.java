/*
 * Loads a post feed from a local API server, checks how many posts arrive and in what order, then
 * detaches and attaches the fragment to rebuild its view and checks that it reloads. HttpSession
 * is pointed at the server through a system property, which tearDown clears again.
 */
package com.melnodex.oldboy.ui.view.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class PostListFrgTest {
    /**
     * Stays null if the test fails before creating the server, which is why tearDown checks for
     * null.
     */
    private LocalApiServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        if (server != null) server.stop();
    }

    @Test
    public void feedLoadsPostsFromServer() throws Exception {
        server = new LocalApiServer();
        // start(0) lets the system pick a free port, and the port it returns forms the host that
        // HttpSession reads.
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PostListFrg frg = PostListFrg.newInstance(null, 999999990);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frg).commitNow();
        // Polls for up to about 10 s (1000 × 10 ms). The sleep gives the server thread time to
        // answer, and idle() delivers the result on the main looper.
        for (int i = 0; i < 1000 && frg.posts.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the server holds three approved posts, newest first
        assertEquals(3, frg.posts.size());
        // A higher id on the first post than on the third shows newest-first order.
        assertTrue(frg.posts.get(0).getId() > frg.posts.get(2).getId());
        assertEquals(3, frg.adapter.getData().size());

        // the view is rebuilt on the kept root (a tab far away and back): it shows loading and reloads
        host.getSupportFragmentManager().beginTransaction().detach(frg).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(frg).commitNow();
        assertEquals(View.VISIBLE, frg.getView().findViewById(R.id.load_view).getVisibility());
        // The load view must be visible straight after the rebuild; the loop waits until it hides,
        // and then the adapter holds the three posts again.
        for (int i = 0; i < 1000 && frg.getView().findViewById(R.id.load_view).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, frg.adapter.getData().size());
    }
}
