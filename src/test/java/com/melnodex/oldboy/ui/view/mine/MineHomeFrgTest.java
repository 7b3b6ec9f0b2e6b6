/*
 * Opens the mine tab through its last tab button and checks that the header reads as logged out
 * and that the settings row puts SettingFrg on top. It logs in with Weixin through
 * UserLoginActivity against the local server and checks that the header text and user name follow.
 * It then checks that the message row starts UserMessageActivity. tearDown also clears user data,
 * so the login does not reach later tests. The file's waitUntil only polls; the assertion after
 * each wait is what fails.
 */
package com.melnodex.oldboy.ui.view.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;
import com.melnodex.oldboy.ui.view.user.UserMessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class MineHomeFrgTest {
    private LocalApiServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        UserManager.getInstance().clearUserData();
        if (server != null) server.stop();
    }

    @Test
    public void rowsOpenTheirScreensAndTheHeaderFollowsTheLogin() throws Exception {
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationUtils.clearBackStack(main);
        ViewGroup tabs = main.findViewById(R.id.main_tab_panel);
        // The last child of the tab panel is the mine tab.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();   // 我的
        // The mine page's views exist only after the tab switch has been processed, so the wait is
        // for the status view to appear.
        waitUntil(() -> main.findViewById(R.id.tv_login_status) != null);
        TextView status = main.findViewById(R.id.tv_login_status);
        assertEquals("未登入", status.getText().toString());

        main.findViewById(R.id.ry_setting).performClick();
        waitUntil(() -> top(main) instanceof SettingFrg);
        assertEquals(SettingFrg.class, top(main).getClass());

        // The login runs in a separately built activity. The wait below reads the same status view
        // from MainActivity, so the header must update without being reopened.
        Robolectric.buildActivity(UserLoginActivity.class).setup().get().findViewById(R.id.ry_login_wx).performClick();
        waitUntil(() -> "已登入".contentEquals(status.getText()));
        assertEquals("已登入", status.getText().toString());
        assertEquals("local weixin", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());

        // logged in, the message row opens the user's messages
        main.findViewById(R.id.ry_message).performClick();
        assertEquals(UserMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns whichever fragment currently sits in app_child_layout.
     */
    private static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.app_child_layout);
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Sleeps before each idle, up to 500 times 10 ms, about 5 s, and returns quietly on timeout.
     */
    private static void waitUntil(Condition c) throws InterruptedException {
        for (int i = 0; i < 500 && !c.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
