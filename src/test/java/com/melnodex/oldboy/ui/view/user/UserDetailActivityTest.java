/*
 * Checks two things about another user's and the own profile page. Following and a confirmed
 * unfollow must change both the server's followee list and UserManager's follow state. The own
 * page must offer deletion in a post's menu. Each test starts the local API server, points
 * HttpSession's local-host property at it and logs in through the login page. tearDown clears the
 * property and the user and stops the server. followeesOnServer reads the server list with an
 * async request, and waitUntil pumps the main looper between short sleeps.
 */
package com.melnodex.oldboy.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnodex.local.model.LocalImage;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.network.RequestFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {

    /**
     * Assigned inside each test; tearDown checks it for null in case a test fails before the
     * assignment.
     */
    private LocalApiServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        UserManager.getInstance().clearUserData();
        if (server != null) server.stop();
    }

    @Test
    public void followAndConfirmedUnfollowReachServerAndUserState() throws Exception {
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        Robolectric.buildActivity(UserLoginActivity.class).setup().get().findViewById(R.id.ry_login_wx).performClick();
        waitUntil(() -> UserManager.getInstance().isLoggedIn());

        // the app opens the profile from an activity (post list, messages, follow lists)
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // start only records an intent on the host; the test builds UserDetailActivity from that
        // intent to get the same extras the app passes.
        UserDetailActivity.start(host, new UserBean(10002));
        Intent intent = shadowOf(host).getNextStartedActivity();
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        TextView followButton = activity.findViewById(R.id.attention_top_tv);

        // The first click follows user 10002, and the test polls until UserManager reports that
        // the follow is in place.
        followButton.performClick();
        waitUntil(() -> UserManager.getInstance().isFollowing(10002));
        assertTrue(UserManager.getInstance().isFollowing(10002));
        // The button label changes to the followed text when the follow succeeds.
        assertEquals("已关注", followButton.getText().toString());
        // The server's followee list must now hold the suid 10002 as JSON.
        assertTrue(followeesOnServer().contains("\"suid\":10002"));

        // Clicking while already following opens a confirmation dialog instead of unfollowing at
        // once.
        followButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // leftButton confirms the unfollow; the button label then returns to the follow text.
        confirm.findViewById(R.id.leftButton).performClick();
        waitUntil(() -> !UserManager.getInstance().isFollowing(10002));
        assertFalse(UserManager.getInstance().isFollowing(10002));
        assertEquals("+ 关注", followButton.getText().toString());
        // The server list is read again so that the unfollow is checked on the server, not only in
        // local state.
        assertFalse(followeesOnServer().contains("\"suid\":10002"));
    }

    @Test
    public void onTheOwnPageAPostsMenuOffersItsDeletion() throws Exception {
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        Robolectric.buildActivity(UserLoginActivity.class).setup().get().findViewById(R.id.ry_login_wx).performClick();
        waitUntil(() -> UserManager.getInstance().isLoggedIn());
        // a post of the user's own, uploaded as the upload page does it
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "own.jpg");
        Files.write(picked.toPath(), new byte[2048]);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The post is made through UploadFrg itself, so the server stores it the way a real upload
        // does.
        UploadFrg upload = UploadFrg.newInstance(new ArrayList<>(Collections.singletonList(
                new LocalImage(1, "own.jpg", picked.getPath(), picked.length(), 800, 600))));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, upload).commitNow();
        TextView submit = upload.getView().findViewById(R.id.submit_tv);
        submit.performClick();
        waitUntil(() -> "上传成功！点击返回".equals(submit.getText().toString()));

        // After the upload, the dialog's leftButton starts the user's own detail page from the
        // host.
        ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();   // to the own page
        UserDetailActivity own = Robolectric.buildActivity(UserDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The own page's menu icon may appear only once the page has loaded, so the test polls for
        // it.
        waitUntil(() -> own.findViewById(R.id.setting_iv) != null);
        View menu = own.findViewById(R.id.setting_iv);
        assertTrue(menu.isShown());
        menu.performClick();

        // Robolectric's application shadow keeps the last PopupWindow shown, which here is the
        // menu sheet opened by the click.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        // The delete entry in the sheet must be visible on the user's own page.
        assertEquals(View.VISIBLE, sheet.getContentView().findViewById(R.id.delete_tv).getVisibility());
    }

    /**
     * This asks for the first page of the followee list, 30 entries, and returns the body as text,
     * or "null" if the request failed.
     */
    private static String followeesOnServer() throws Exception {
        final Object[] got = new Object[2];
        RequestFactory.jsonRequest().asyncGet(ApiUrls.getFolloweeList(0, 30), new Callbacks.ResponseCallback<JSONObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject data) {
                got[0] = data;
            }
        }, error -> got[1] = error);
        waitUntil(() -> got[0] != null || got[1] != null);
        return String.valueOf(got[0]);
    }

    private interface Condition {
        boolean met();
    }

    private static void waitUntil(Condition c) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms and then returns without failing, so the next
        // assertion reports a timeout.
        for (int i = 0; i < 500 && !c.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
