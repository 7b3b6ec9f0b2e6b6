/*
 * Checks the safe button of UpdateServiceDataFrg against a LocalApiServer. The fragment is shown
 * on MainActivity and its first row's button is tapped, then the server's res_detail reply for
 * video 1012 is polled until its safe flag is 0. HttpSession reaches the server through a system
 * property, set before each test and cleared after it.
 */
package com.melnodex.oldboy.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class TestVideoFrgTest {

    private final LocalApiServer server = new LocalApiServer();

    @Before
    public void setUp() throws Exception {
        // start(0) lets the server pick a free port and returns it, and the property is built from
        // that port.
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        server.stop();
    }

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms each round, about five
     * seconds in all, then fails with "timed out" if the condition still does not hold.
     */
    private static void waitUntil(java.util.function.BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 250 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", c.getAsBoolean());
    }

    private static int safeFlag(int vid) throws Exception {
        String reply = HttpSession.getString(ApiUrls.getServiceUrl() + "type=res_detail&vid=" + vid);
        // A reply without a safe field counts as 1, so only an explicit 0 from the server ends the
        // polling.
        return new JSONObject(reply).getJSONObject("data").optInt("safe", 1);
    }

    @Test
    public void safeButtonOfTheLatestTabMarksTheVideoOnTheServer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // as the mine page opens it (row 运营)
        UpdateServiceDataFrg frg = new UpdateServiceDataFrg();
        frg.setArguments(new CommonBean().toBundle());
        NavigationUtils.showMainFragmentNoAnim(frg, "UpdateServiceDataFrg");
        waitUntil(() -> frg.getView() != null && frg.getView().findViewById(R.id.tangdou) != null);

        // tab 最新: the newest video is the first row; its 安全 button
        frg.getView().findViewById(R.id.tangdou).performClick();

        for (int i = 0; i < 250 && safeFlag(1012) != 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, safeFlag(1012));
    }
}
