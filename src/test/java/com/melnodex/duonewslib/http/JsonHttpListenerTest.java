/*
 * Runs a local NewsServer and drives the news library's GET path against it under Robolectric. It
 * shows that a request sent with an expired token fails and sets off a new token registration, and
 * that the next request then succeeds. The server's address goes into a system property before the
 * app starts. The token request flag is cleared, so a pending request left from an earlier class
 * cannot block registration. Recorder keeps what each callback delivered, and waitUntil idles the
 * main looper between polls so posted callbacks can run.
 */
package com.melnodex.duonewslib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnodex.duonewslib.bean.NewsBean;
import com.melnodex.duonewslib.manager.ParamManager;
import com.melnodex.duonewslib.manager.TokenRequestState;
import com.melnodex.duonewslib.util.Preferences;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class JsonHttpListenerTest {

    private static final NewsServer server = new NewsServer();

    /** The host setting is in place before the app starts, so the app's own init registers here. */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty(JsonHttpService.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        TokenRequestState.clearRequesting();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(JsonHttpService.LOCAL_HOST_PROPERTY);
    }

    @Before
    public void setUp() throws Exception {
        // App.onCreate ran NewsLibInitializer.init2, which registers the device for an access token
        waitUntil(() -> !Preferences.getString("key_token").isEmpty());
    }

    @Test
    public void expiredTokenFailsAndRegistersANewOne() throws Exception {
        String oldToken = Preferences.getString("key_token");
        // From here the server treats the token in use as expired, so the first request below is
        // answered with a failure.
        server.expireTokens();

        Recorder first = new Recorder();
        HttpTaskFactory.executeGet("https://open.snssdk.com/data/stream/v3/",
                ParamManager.getInstance().buildNewsParams("news_hot"), NewsBean.class, first);
        // Waits for both the failure and a changed stored token, so the second request cannot go
        // out with the old token.
        waitUntil(() -> first.failed && !Preferences.getString("key_token").equals(oldToken));
        // A failed request delivers no bean, so onSuccess never ran.
        assertTrue(first.result == null);

        // the next request goes out with the new token
        Recorder second = new Recorder();
        HttpTaskFactory.executeGet("https://open.snssdk.com/data/stream/v3/",
                ParamManager.getInstance().buildNewsParams("news_hot"), NewsBean.class, second);
        waitUntil(() -> second.result != null);
        assertFalse(second.failed);
        // The server's news_hot page holds five articles.
        assertEquals(5, second.result.getData().size());
        assertNotEquals(oldToken, Preferences.getString("key_token"));
    }

    /**
     * Records which callback fired; onCancel does nothing because neither request is cancelled.
     */
    static class Recorder implements HttpCallback<NewsBean> {
        boolean failed;
        NewsBean result;

        @Override
        public void onFail() {
            failed = true;
        }

        @Override
        public void onSuccess(NewsBean bean) {
            result = bean;
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Polls up to 250 times, 20 ms apart (about five seconds), running queued main-looper work
     * each round. The final idle and check let a condition met during the last sleep pass, and
     * make an unmet one fail with "timed out".
     */
    static void waitUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.met());
    }

    interface Condition {
        boolean met();
    }
}
