/*
 * Runs a Robolectric test that points the app's HTTP layer at a local API server, adds one
 * channel's home sub-fragment to a plain activity, and checks the video list it loads. setUp
 * starts the server on a free port and stores its host in a system property before each test.
 * tearDown clears that property and stops the server, so no later test reaches this server.
 * waitUntil pumps the main looper while it polls, because the fragment's results arrive through
 * main-thread callbacks; VideoListFrgTest imports it too.
 */
package com.melnodex.oldboy.ui.view.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.CommonBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeSubFrgTest {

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
    public void hotTabListsTheChannelsVideosMostPlayedFirst() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonBean channel = new CommonBean();
        channel.mRid = 1;
        channel.mName = "广场舞";
        HomeSubFrg fragment = HomeSubFrg.newInstance(channel, 101);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // A non-empty beanList is the sign that the response has arrived and been parsed; null is
        // checked first because the field may not be set yet.
        waitUntil(() -> fragment.beanList != null && !fragment.beanList.isEmpty());

        // channel 1 holds the five videos of collections 11 and 12
        assertEquals(5, fragment.beanList.size());
        assertEquals("小苹果 广场舞", fragment.beanList.get(0).mName);
        assertEquals("32步 第二节 分解教学", fragment.beanList.get(4).mName);
        // each row is re-parented to the channel's default collection, which the player gets too
        assertEquals(-1, fragment.beanList.get(0).mPid);
        // The adapter must hold the same rows as the fragment's own list, so the list on screen is
        // the one checked above.
        assertEquals(fragment.beanList, fragment.adapter.getData());
    }

    /**
     * Up to 250 rounds of idle, then a 20 ms sleep, which is about 5 s. A last idle runs tasks
     * posted during the final sleep, and the test fails with "timed out" if the condition still
     * does not hold.
     */
    static void waitUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.met());
    }

    /**
     * A one-method interface, so each test can pass its condition as a lambda.
     */
    interface Condition {
        boolean met();
    }
}
