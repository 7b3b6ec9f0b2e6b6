/*
 * Checks that ServerConfig.loadServerConfig fetches the config from the local server named by
 * HttpSession's host property, and that getConfig then returns the server's upload hint text. The
 * load completes later, so the test polls every 50 ms.
 */
package com.melnodex.oldboy.utils;

import static org.junit.Assert.assertEquals;

import com.melnodex.oldboy.base.http.HttpSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    private final LocalApiServer server = new LocalApiServer();

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        server.stop();
    }

    @Test
    public void getconfigReachesServerConfig() throws Exception {
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        ServerConfig.getInstance().loadServerConfig();

        // the start's own load (no server) may notify first: wait for the server's value
        long end = System.currentTimeMillis() + 20000;
        while (!"说点什么吧".equals(ServerConfig.getInstance().getConfig(ServerConfig.UPLOAD_DESC_HINT_TEXT))
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("说点什么吧", ServerConfig.getInstance().getConfig(ServerConfig.UPLOAD_DESC_HINT_TEXT));
    }
}
