/*
 * Checks that the message page lists the logged-in user's messages, newest first, and records them
 * as read. The test logs in against the local API server and opens UserMessageActivity from the
 * intent that start records on MainActivity. It then finds the UserMessageSubFrg inside the tab
 * fragment. The page is polled until it holds two messages. tearDown clears the host property and
 * the user and stops the server.
 */
package com.melnodex.oldboy.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserMessageFrgTest {
    private LocalApiServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        UserManager.getInstance().clearUserData();
        if (server != null) server.stop();
    }

    @Test
    public void listsTheUsersMessagesNewestFirstAndMarksThemRead() throws Exception {
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        Robolectric.buildActivity(UserLoginActivity.class).setup().get().findViewById(R.id.ry_login_wx).performClick();
        waitUntil(() -> UserManager.getInstance().isLoggedIn());

        // the mine tab's message row, logged in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserMessageActivity.start(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class, intent).setup().get();
        // A one-slot array lets the lambda below store the sub page it finds.
        UserMessageSubFrg[] page = new UserMessageSubFrg[1];
        // The condition stores the lookup result and then checks its size; && skips the size check
        // while the sub page is still null.
        waitUntil(() -> (page[0] = subPage(activity)) != null && page[0].messageList.size() == 2);

        // the two messages of category 1 on the server, the system message (category 2) left out
        assertEquals(2, page[0].messageList.size());
        // Index 0 is the newer message, a praise from 太极老张; index 1 is the older follow.
        assertEquals("praise", page[0].messageList.get(0).getAct());
        assertEquals("太极老张", page[0].messageList.get(0).getFrom().getName());
        assertEquals("follow", page[0].messageList.get(1).getAct());
        // The user's used_msg_id must reach 2, the marker the messages are read up to.
        assertEquals(2, UserManager.USER_DATA.getUsed_msg_id());
    }

    /**
     * Returns the first UserMessageSubFrg among the children of the tab fragment in content_fl. It
     * returns null while the tab fragment or its children are not attached yet.
     */
    private static UserMessageSubFrg subPage(UserMessageActivity activity) {
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.content_fl);
        if (tabs == null) return null;
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof UserMessageSubFrg) return (UserMessageSubFrg) f;
        }
        return null;
    }

    private interface Condition {
        boolean met();
    }

    private static void waitUntil(Condition c) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms and returns quietly, so the assertions after
        // it report a timeout.
        for (int i = 0; i < 500 && !c.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
