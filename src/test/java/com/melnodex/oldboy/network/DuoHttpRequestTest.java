/*
 * Sends the collection-list request through RequestFactory's JSON request to the host named by
 * HttpSession.LOCAL_HOST_PROPERTY, and checks both outcomes. The local API server's answer must
 * parse into beans, and a host that always answers 500 must reach the error callback with that
 * status after the retries. Each callback fills one slot of a two-element array, success in 0 and
 * error in 1, and waitFor idles the main looper until one of them is set. tearDown clears the
 * property and stops whichever server the test started.
 */
package com.melnodex.oldboy.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanListParser;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class DuoHttpRequestTest {

    private LocalApiServer server;
    private HttpServer failing;

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        if (server != null) server.stop();
        if (failing != null) failing.stop(0);
    }

    @Test
    public void listRequestReachesParsedBeans() throws Exception {
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        // Slot 0 receives the success data and slot 1 the error.
        final Object[] got = new Object[2];

        RequestFactory.jsonRequest().asyncGet(ApiUrls.getCollectionList(1, 0, 30),
                new Callbacks.ResponseCallback<JSONObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        got[0] = data;
                    }
                }, error -> got[1] = error);
        waitFor(got);

        assertNull(got[1]);
        CommonBeanList list = CommonBeanListParser.getInstance().parseList((JSONObject) got[0], "");
        assertFalse(list.isEmpty());
        // These are the values the local server returns for the first entry of this list.
        assertEquals(11, list.get(0).mRid);
        assertEquals("热门广场舞", list.get(0).mName);
    }

    @Test
    public void failingRequestReachesErrorCallbackAfterItsRetries() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", ex -> {
            // other requests of the app's start may arrive here too: count this one only
            if (String.valueOf(ex.getRequestURI()).contains("type=getcollist")) {
                hits.incrementAndGet();
            }
            // A length of -1 sends the 500 status with no response body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + failing.getAddress().getPort());
        final Object[] got = new Object[2];

        RequestFactory.jsonRequest().asyncGet(ApiUrls.getCollectionList(1, 0, 30),
                new Callbacks.ResponseCallback<JSONObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        got[0] = data;
                    }
                }, error -> got[1] = error);
        waitFor(got);

        assertNull(got[0]);
        assertEquals(500, ((HttpResponse2) got[1]).statusCode);
        // Four hits are the first attempt plus three retries before the error callback runs.
        assertEquals(4, hits.get());
    }

    /** Runs the main looper until a callback has filled one of the slots. */
    private static void waitFor(Object[] got) throws InterruptedException {
        // 1000 rounds of 10 ms give about 10 s, after which it returns even if neither slot is
        // set.
        for (int i = 0; i < 1000 && got[0] == null && got[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
