/*
 * Runs the launcher's own start step once for the class: it clears the news library's token
 * request state, then starts or reuses the local API and news servers through
 * AppLauncher.startLocalServer. The test then checks that the news library ends up with a token
 * from the local news server. The host properties are cleared after the class, so test classes
 * that run later in the same JVM start with no preset server.
 */
package com.melnodex.oldboy;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.melnodex.duonewslib.http.JsonHttpService;
import com.melnodex.duonewslib.manager.TokenRequestState;
import com.melnodex.duonewslib.util.Preferences;
import com.melnodex.oldboy.base.http.HttpSession;
import com.youku.cloud.base.VideoInfoRequest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

    /** The start's own step, before the app starts. */
    @BeforeClass
    public static void startAsTheStartCommandDoes() throws Exception {
        TokenRequestState.clearRequesting();
        AppLauncher.startLocalServer();
    }

    @AfterClass
    public static void forgetTheServers() {
        // Clears the host properties named by the app's HTTP session, the video-info request and
        // the news library.
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        System.clearProperty(VideoInfoRequest.HOST_PROPERTY);
        System.clearProperty(JsonHttpService.LOCAL_HOST_PROPERTY);
    }

    @Test
    public void theNewsLibraryGetsItsTokenFromTheLocalNewsServer() throws Exception {
        // Polls for up to 250 rounds of about 20 ms (roughly 5 s), idling the main looper each
        // round so callbacks posted by the token request can run, and stops as soon as key_token
        // is non-empty.
        for (int i = 0; i < 250 && Preferences.getString("key_token").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(Preferences.getString("key_token").isEmpty());
    }
}
