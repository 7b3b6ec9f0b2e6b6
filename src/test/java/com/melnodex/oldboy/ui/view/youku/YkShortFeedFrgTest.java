/*
 * Checks one channel's feed page. danceFeed starts the local API server, attaches a dance-channel
 * feed fragment to the main screen's child layout and pumps the main looper until the feed list
 * fills. The tests then read the adapter and list, and tap rows to see which screen the fragment
 * launches: the detail screen for a video, the ad screen for an ad.
 */
package com.melnodex.oldboy.ui.view.youku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class YkShortFeedFrgTest {
    private LocalApiServer server;

    /**
     * Runs after each test, even a failed one; server stays null if danceFeed was never reached.
     */
    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        if (server != null) server.stop();
    }

    /** The dance channel's feed, a page of the short-video tab on the main screen. */
    private YkShortFeedFrg danceFeed() throws Exception {
        // start(0) lets the OS choose a free port and returns it; the property points the app's
        // HTTP session at that port.
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        YkShortFeedFrg frg = YkShortFeedFrg.newInstance("dance", "舞蹈");
        host.getSupportFragmentManager().beginTransaction().add(R.id.app_child_layout, frg).commitNow();
        // Up to 500 rounds of 10 ms, about 5 s. The feed loads off the main thread, so idling the
        // looper delivers its result.
        for (int i = 0; i < 500 && frg.feedList.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return frg;
    }

    @Test
    public void channelFeedListsItsVideosAndATapOpensThePlayer() throws Exception {
        YkShortFeedFrg frg = danceFeed();

        // the three videos and the ad of the dance channel, the health channel's left out
        assertEquals(4, frg.adapter.getData().size());
        assertEquals("健身操 十分钟", frg.feedList.get(0).mName);
        assertEquals("dance", frg.feedList.get(2).mYkChannelKey);

        // Position 1 is the second video. Its tap must start the detail screen with vid yk2 in the
        // bean bundle.
        frg.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(frg.getActivity()).getNextStartedActivity();
        assertEquals(YkShortDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("yk2", CommonBean.getBeanFmBundle(started.getExtras()).mThirdPartyId);
    }

    @Test
    public void theFeedShowsItsAdAndATapOpensTheAdPage() throws Exception {
        YkShortFeedFrg frg = danceFeed();
        CommonBean ad = frg.feedList.get(3);
        assertEquals(ResType.AD, ad.mResType);
        assertEquals("舞蹈鞋 新款上市", ad.mName);

        // The fourth row may lie outside the rows laid out so far. Scrolling to it and idling the
        // looper lays it out before its view holder is looked up; an unlaid row gives null there.
        frg.recyclerView.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        frg.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent started = shadowOf(frg.getActivity()).getNextStartedActivity();
        assertEquals(YkShortAdActivity.class.getName(), started.getComponent().getClassName());
    }
}
