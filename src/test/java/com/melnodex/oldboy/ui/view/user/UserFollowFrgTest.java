/*
 * Checks the "my follows" list: a followed user appears as a row, and cancelling on that row with
 * confirmation removes it. The test logs in against the local API server and follows user 10002
 * through AttentionController. It then opens UserFollowActivity from the intent that start
 * records. The list fragment is found in content_fl and its adapter is polled until it has one
 * row. tearDown clears the host property and the user and stops the server.
 */
package com.melnodex.oldboy.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.ui.controller.AttentionController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserFollowFrgTest {
    /**
     * Created in the test; tearDown checks it for null so a failure before that point still tears
     * down.
     */
    private LocalApiServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        UserManager.getInstance().clearUserData();
        if (server != null) server.stop();
    }

    @Test
    public void followeeListShowsTheFollowedUserAndConfirmedCancelRemovesTheRow() throws Exception {
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.ry_login_wx).performClick();
        waitUntil(() -> UserManager.getInstance().isLoggedIn());
        // The follow is made directly through the controller, so the list has one followee to
        // show.
        AttentionController.follow(new UserBean(10002), 0);
        // The list is opened only after UserManager reports the follow, so the server already
        // holds it.
        waitUntil(() -> UserManager.getInstance().isFollowing(10002));

        // the own profile's followee count opens the list
        UserFollowActivity.start(login, UserFollowActivity.LIST_ATTS_ID);
        Intent intent = shadowOf(login).getNextStartedActivity();
        UserFollowActivity activity = Robolectric.buildActivity(UserFollowActivity.class, intent).setup().get();
        // The list fragment is hosted in the activity's content_fl container.
        UserFollowFrg frg = (UserFollowFrg) activity.getSupportFragmentManager().findFragmentById(R.id.content_fl);
        // The adapter is null until the fragment builds it, so the null check comes before reading
        // its data.
        waitUntil(() -> frg.adapter != null && frg.adapter.getData().size() == 1);

        assertEquals("我的关注", ((TextView) activity.findViewById(R.id.tv_fragment_title)).getText().toString());
        // The name is the one the local server holds for user 10002.
        assertEquals("太极老张", ((UserBean) frg.adapter.getData().get(0)).getName());

        // The row at position 0 must already be laid out, or findViewHolderForAdapterPosition
        // returns null.
        frg.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_cancel_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();   // 确定
        // The row is removed only after the confirmed cancel goes through, so the test polls until
        // the adapter's data is empty.
        waitUntil(() -> frg.adapter.getData().isEmpty());

        assertEquals(0, frg.adapter.getData().size());
        // The unfollow must also reach UserManager's state, not only the adapter.
        assertEquals(false, UserManager.getInstance().isFollowing(10002));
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
