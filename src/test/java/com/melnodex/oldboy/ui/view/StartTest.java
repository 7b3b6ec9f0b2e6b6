/*
 * Checks the app's start path. AppLauncher's launcher intent points at SplashActivity and, with
 * the asked permissions granted, leads to MainActivity. A configured splash ad keeps the splash
 * screen up until the ad ends three seconds later. A saved user is refreshed from a LocalApiServer
 * login at start. tearDown clears the host property, stops the server and resets AdTestConfig
 * after every test.
 */
package com.melnodex.oldboy.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppLauncher;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdTestConfig;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.parser.BaseResponseParser;
import com.melnodex.oldboy.network.ApiUrls;
import java.time.Duration;
import localserver.LocalApiServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final LocalApiServer server = new LocalApiServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        server.stop();
        AdTestConfig.reset();
    }

    /**
     * Grants the three permissions the start path asks for, so its permission step goes on without
     * a dialog.
     */
    private static void grantAsked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
    }

    @Test
    public void launcherReachesMainActivity() throws Exception {
        // Robolectric must have created the app's own App class as the application.
        assertSame(App.getInstance(), RuntimeEnvironment.getApplication());
        assertEquals(SplashActivity.class.getName(), AppLauncher.launcherIntent().getComponent().getClassName());

        // the permission step asks for these; held, it goes straight on
        grantAsked();
        Activity screen = AppLauncher.launchApp();

        assertTrue(screen instanceof MainActivity);
        assertSame(screen, MainActivity.getInstance());
        assertNotNull(screen.findViewById(R.id.main_pager));
        assertNotNull(screen.findViewById(R.id.app_child_layout));
    }

    @Test
    public void splashAdHoldsTheMainScreenOnALaterStart() throws Exception {
        // The master ad switch and the splash_ad item are both turned on for this start.
        AdTestConfig.load("<item name=\"enable_melnodex_ad\" value=\"true\"/>"
                + "<item name=\"splash_ad\" enable=\"true\" src=\"bd\" bd_ad_id=\"2001\"/>");
        grantAsked();   // held from an earlier start: the permission step answers at once

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isFinishing());
        assertEquals(View.INVISIBLE, splash.splashHolder.getVisibility());   // the ad is up

        // Moving the main looper's clock on three seconds runs the delayed dismissal; the splash
        // then finishes with MainActivity as its next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the ad is dismissed
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchLoginRefreshesTheSavedUser() throws Exception {
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        // A direct login first learns the user and token the server gives this openid.
        UserBean user = BaseResponseParser.getInstance().parseUserResponse(
                HttpSession.getString(ApiUrls.login("wx", "openid-7", "舞友", "").getUrl())).getData();
        String token = user.getUtoken();
        // Saving under an old name means only a fresh login at start can bring back the server's
        // name.
        user.setName("旧名字");   // the copy saved on the phone is out of date
        UserManager.getInstance().saveUserData(user);
        grantAsked();

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls up to 100 times, sleeping 20 ms and draining the main looper each round, about two
        // seconds, until the saved name matches the server's.
        for (int i = 0; i < 100 && !"舞友".equals(UserManager.USER_DATA.getName()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("舞友", UserManager.USER_DATA.getName());
        // The token is unchanged, so the refresh logged in as the same user.
        assertEquals(token, UserManager.getInstance().getCurrentToken());
    }
}
