/*
 * Checks that clicking the ry_login_wx view on the login page logs in against the local API
 * server, saves the user in UserManager and closes the page. The server runs on a free port whose
 * address goes into HttpSession's local-host property. tearDown clears that property and the saved
 * user and stops the server.
 */
package com.melnodex.oldboy.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.mgr.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserLoginFrgTest {

    private LocalApiServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        UserManager.getInstance().clearUserData();
        if (server != null) server.stop();
    }

    @Test
    public void weixinSignInReachesSavedUserAndClosesThePage() throws Exception {
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();

        activity.findViewById(R.id.ry_login_wx).performClick();
        // This polls up to 500 times, 10 ms apart, running main-looper tasks each time, and stops
        // as soon as a user is logged in.
        for (int i = 0; i < 500 && !UserManager.getInstance().isLoggedIn(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(UserManager.getInstance().isLoggedIn());
        // "local weixin" is the name the local server gives to the user it logs in.
        assertEquals("local weixin", UserManager.USER_DATA.getName());
        // A suid above zero shows that the server's user id was stored.
        assertTrue(UserManager.USER_DATA.getSuid() > 0);
        // The page finishes itself once the login succeeds.
        assertTrue(activity.isFinishing());
    }
}
