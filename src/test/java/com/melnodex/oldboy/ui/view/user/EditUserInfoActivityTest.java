/*
 * Checks the profile edit page from start to finish: saving a new nickname, and choosing a new
 * avatar from the album. openEditPage starts a local API server, logs in through the login page
 * and then opens the edit page. It opens the page with the intent that EditUserInfoActivity.start
 * hands to MainActivity. tearDown clears the host property and the logged-in user and stops the
 * server. Async work is awaited by waitUntil, which sleeps, idles the main looper and gives up
 * quietly after its limit, so the assertions that follow decide whether the test passes.
 */
package com.melnodex.oldboy.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.melnodex.common.util.ConfigRegistry;
import com.melnodex.componentbase.local.model.LocalDataConfig;
import com.melnodex.local.model.LocalImage;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {
    /**
     * Set only inside openEditPage, so tearDown checks it for null in case a test fails before the
     * server exists.
     */
    private LocalApiServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        // The login is kept in the shared UserManager, so it is cleared here to keep it from
        // carrying into the next test.
        UserManager.getInstance().clearUserData();
        if (server != null) server.stop();
    }

    private EditUserInfoActivity openEditPage() throws Exception {
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        // Clicking the ry_login_wx view starts the login against the local server; the page is
        // never kept.
        Robolectric.buildActivity(UserLoginActivity.class).setup().get().findViewById(R.id.ry_login_wx).performClick();
        waitUntil(() -> UserManager.getInstance().isLoggedIn());

        // the own profile's edit button
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditUserInfoActivity.start(main, UserManager.USER_DATA, null);
        // Robolectric records the activity started for a result instead of launching it, so the
        // test builds the edit page itself from the recorded intent.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
    }

    @Test
    public void savedNameReachesTheServerAndTheLocalUser() throws Exception {
        EditUserInfoActivity activity = openEditPage();
        ((EditText) activity.findViewById(R.id.nickname_et)).setText("广场舞达人");
        activity.findViewById(R.id.save_tv).performClick();
        waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("广场舞达人", UserManager.USER_DATA.getName());
        // The nickname is read back straight from the server's user-info URL for this user's suid.
        String onServer = HttpSession.getString(ApiUrls.getUserInfo(UserManager.USER_DATA.getSuid()).getUrl());
        // The server body is passed as the failure message, so a failed match shows what the
        // server holds.
        assertTrue(onServer, onServer.contains("\"name\":\"广场舞达人\""));
    }

    @Test
    public void anAvatarPickedFromTheAlbumShowsOnTheEditPage() throws Exception {
        EditUserInfoActivity activity = openEditPage();
        File picked = new File(activity.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40x40 PNG written to the cache directory gives the crop step a real image to
            // decode.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.change_user_head_fl).performClick();
        // The avatar click opens a dialog; album_choose_tv in it starts the album picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.album_choose_tv).performClick();
        // the album picker hands back the picked image
        Intent album = shadowOf(activity).getNextStartedActivity();
        // The picker intent carries only an int key under "key_config_identify"; ConfigRegistry
        // maps it back to the LocalDataConfig whose listener takes the result.
        LocalDataConfig config = (LocalDataConfig) ConfigRegistry.get(album.getIntExtra("key_config_identify", -1));
        // Calling the result listener directly hands back one LocalImage, the way the picker does
        // after a pick.
        config.getResultListener().onSelect(config, Collections.singletonList(
                new LocalImage(1, "avatar.png", picked.getPath(), picked.length(), 40, 40)));
        shadowOf(Looper.getMainLooper()).idle();   // the crop screen answers

        // the cropped copy of the picked image is the edit page's new avatar
        assertTrue(activity.changed);
        // headPath must point at a non-empty file, meaning the cropped copy was written.
        assertTrue(new File(activity.headPath).length() > 0);
    }

    private interface Condition {
        boolean met();
    }

    private static void waitUntil(Condition c) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about 5 seconds. The sleep gives background
        // threads time, and the idle runs whatever they posted to the main thread.
        for (int i = 0; i < 500 && !c.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
