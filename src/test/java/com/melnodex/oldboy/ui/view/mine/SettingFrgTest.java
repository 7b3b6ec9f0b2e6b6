/*
 * Logs in with Weixin through UserLoginActivity against the local server and polls until
 * UserManager reports a login. It then opens SettingFrg and checks that the exit-login button is
 * visible. After confirming logout in the dialog, it checks that the user is logged out and the
 * button is gone. tearDown clears user data, the host property and the server.
 */
package com.melnodex.oldboy.ui.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingFrgTest {
    private LocalApiServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        UserManager.getInstance().clearUserData();
        if (server != null) server.stop();
    }

    @Test
    public void confirmedLogoutClearsTheUser() throws Exception {
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        Robolectric.buildActivity(UserLoginActivity.class).setup().get().findViewById(R.id.ry_login_wx).performClick();
        // Up to 500 rounds of 10 ms, about 5 s, with no assertion; the visibility check below
        // fails if the login never finished.
        for (int i = 0; i < 500 && !UserManager.getInstance().isLoggedIn(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the mine tab's settings row
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationUtils.clearBackStack(main);
        // Settings are opened only after the login, so the exit button is expected visible when
        // the page is first built.
        NavigationUtils.showMainFragmentNoAnim(new SettingFrg(), "SettingFrg");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_exit_login).getVisibility());

        main.findViewById(R.id.btn_exit_login).performClick();
        ((ViewGroup) main.findViewById(R.id.dialog_buttons)).getChildAt(0).performClick();   // 确定
        // Runs the logout work posted by the confirm click before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserManager.getInstance().isLoggedIn());
        // GONE, not INVISIBLE, is expected once logged out.
        assertEquals(View.GONE, main.findViewById(R.id.btn_exit_login).getVisibility());
    }
}
