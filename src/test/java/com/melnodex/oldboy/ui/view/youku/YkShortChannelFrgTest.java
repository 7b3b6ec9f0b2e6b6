/*
 * Checks that the channel fragment turns the local API server's channel list into tabs. The server
 * starts on a free port, and a system property points the app's HTTP session at it; after the
 * fragment is attached, the main looper is pumped until titles arrive. The served list holds two
 * channels, the second keyed "health".
 */
package com.melnodex.oldboy.ui.view.youku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.melnodex.oldboy.base.http.HttpSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class YkShortChannelFrgTest {
    private LocalApiServer server;

    /**
     * Runs after every test, even a failed one, so no later test reaches this port; server stays
     * null if the test never got to start it.
     */
    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        if (server != null) server.stop();
    }

    @Test
    public void channelListBecomesOneFeedPagePerChannel() throws Exception {
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YkShortChannelFrg frg = new YkShortChannelFrg();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frg).commitNow();
        // Up to 1000 rounds of 10 ms, about 10 s. The list is requested off the main thread, so
        // the looper must be idled for its result to land. If titles never come, the loop just
        // ends and the asserts fail.
        for (int i = 0; i < 1000 && frg.getTitles().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList("舞蹈", "养生"), frg.getTitles());
        assertEquals(2, frg.getViewPager().getAdapter().getCount());
        assertEquals("health", ((YkShortFeedFrg) frg.getFragments().get(1)).channelKey);
    }
}
