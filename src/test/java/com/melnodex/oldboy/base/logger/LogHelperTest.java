/*
 * Checks that LogHelper.logPlay reaches the server. A fresh LocalApiServer is started on a free
 * port for each test, and HttpSession is pointed at it through its host property. The play count
 * read back from res_detail must then rise by exactly one.
 */
package com.melnodex.oldboy.base.logger;

import static org.junit.Assert.assertEquals;

import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.network.ApiUrls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {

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

    /** The play count the server keeps for a catalogue video (res_detail). */
    static int playCount(int vid) throws Exception {
        String reply = HttpSession.getString(ApiUrls.getServiceUrl() + "type=res_detail&vid=" + vid);
        return new JSONObject(reply).getJSONObject("data").optInt("playcnt");
    }

    @Test
    public void playLogCountsThePlayOnTheServer() throws Exception {
        int before = playCount(1003);

        // what the video screen sends when one of the app's own videos starts
        LogHelper.logPlay(1003, "");

        // The count may not change at once, so it is polled up to 200 times at 20 ms (about 4 s)
        // before the final assertion.
        for (int i = 0; i < 200 && playCount(1003) == before; i++) {
            Thread.sleep(20);
        }
        assertEquals(before + 1, playCount(1003));
    }
}
