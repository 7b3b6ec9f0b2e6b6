/*
 * Opens the short-video detail screen against a LocalApiServer and checks its recommendation list.
 * The server runs on a free port, and HttpSession is told of it through a system property. The
 * detail activity is built from the Intent that YkShortDetailActivity.start fired on MainActivity.
 * waitUntil then polls the fragment's feedList while idling the main looper until the answers
 * arrive, and tearDown clears the property and stops the server.
 */
package com.melnodex.oldboy.ui.view.youku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class YkShortRecommendFrgTest {
    private LocalApiServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        if (server != null) server.stop();
    }

    @Test
    public void recommendationsOfTheChannelAreListedUnderThePlayerAndATapSwitchesToIt() throws Exception {
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        CommonBean video = new CommonBean();
        video.mThirdPartyId = "yk1";
        video.mName = "健身操 十分钟";
        video.mYkChannelKey = "dance";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        YkShortDetailActivity.start(main, video);   // as the feed's tap does
        // The Intent is taken from the shadow rather than launched, so the detail activity gets
        // exactly the extras that start() put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        YkShortDetailActivity activity = Robolectric.buildActivity(YkShortDetailActivity.class, intent).setup().get();
        YkShortRecommendFrg frg = (YkShortRecommendFrg) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitUntil(() -> frg.feedList != null && frg.feedList.size() == 2);

        // the other videos of the dance channel, under a header naming the one playing
        assertEquals("yk2", frg.feedList.get(0).mThirdPartyId);
        assertEquals("yk3", frg.feedList.get(1).mThirdPartyId);
        TextView title = frg.recyclerView.findViewById(R.id.title_tv);
        assertEquals("健身操 十分钟", title.getText().toString());

        // row 0 is the header, row 1 the first recommendation
        frg.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> frg.feedList.size() == 2 && "yk1".equals(frg.feedList.get(0).mThirdPartyId));
        assertEquals("广场舞 火火的姑娘", title.getText().toString());
        assertEquals("yk3", frg.feedList.get(1).mThirdPartyId);
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Runs at most 500 rounds of 10 ms, about 5 s. It returns quietly on timeout, so a condition
     * that is never met shows up as a failed assertion after the call.
     */
    private static void waitUntil(Condition c) throws InterruptedException {
        for (int i = 0; i < 500 && !c.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
