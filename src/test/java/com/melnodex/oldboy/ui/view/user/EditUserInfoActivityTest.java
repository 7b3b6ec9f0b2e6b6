package com.melnodex.oldboy.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {
    private LocalApiServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        UserManager.getInstance().clearUserData();
        if (server != null) server.stop();
    }

    @Test
    public void savedNameReachesTheServerAndTheLocalUser() throws Exception {
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        Robolectric.buildActivity(UserLoginActivity.class).setup().get().findViewById(R.id.ry_login_wx).performClick();
        waitUntil(() -> UserManager.getInstance().isLoggedIn());

        // the own profile's edit button
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditUserInfoActivity.start(main, UserManager.USER_DATA, null);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.nickname_et)).setText("广场舞达人");
        activity.findViewById(R.id.save_tv).performClick();
        waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("广场舞达人", UserManager.USER_DATA.getName());
        String onServer = HttpSession.getString(ApiUrls.getUserInfo(UserManager.USER_DATA.getSuid()).getUrl());
        assertTrue(onServer, onServer.contains("\"name\":\"广场舞达人\""));
    }

    private interface Condition {
        boolean met();
    }

    private static void waitUntil(Condition c) throws InterruptedException {
        for (int i = 0; i < 500 && !c.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
