/*
 * Checks that the upload page sends picked images and videos to the local server and records them
 * as a post of the logged-in user. loggedInWithAFile starts the server, logs in through the login
 * page and writes a small file into the cache directory. shown hosts UploadFrg with a description
 * filled in, and upload clicks submit and waits for the success label. Videos get a fake frame
 * from ShadowMediaMetadataRetriever, so that a thumbnail can be generated. The user's posts are
 * then read back with an async request.
 */
package com.melnodex.oldboy.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.local.model.LocalImage;
import com.melnodex.local.model.LocalVideo;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class UploadFrgTest {

    /**
     * Created per test by loggedInWithAFile; tearDown checks it for null for tests that fail
     * earlier.
     */
    private LocalApiServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        UserManager.getInstance().clearUserData();
        if (server != null) server.stop();
    }

    private File loggedInWithAFile(String name) throws Exception {
        server = new LocalApiServer();
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        Robolectric.buildActivity(UserLoginActivity.class).setup().get().findViewById(R.id.ry_login_wx).performClick();
        waitUntil(() -> UserManager.getInstance().isLoggedIn());
        // The file is made only after login, so each test gets both the server and the file from
        // one call.
        return file(name);
    }

    private static File file(String name) throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The bytes are all zero; the upload only needs a non-empty file of a known length,
            // 2048 bytes.
            out.write(new byte[2048]);
        }
        return picked;
    }

    /** The upload page with the picked items and its text filled in. */
    private static UploadFrg shown(List<LocalData> pickedList) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UploadFrg frg = UploadFrg.newInstance(pickedList);
        // commitNow makes the view available at once for the description field on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frg).commitNow();
        ((TextView) frg.getView().findViewById(R.id.desc_et)).setText("今天的舞");
        return frg;
    }

    /** The upload page with the picked item, sent; its submit button. */
    private static TextView upload(LocalData picked) throws Exception {
        List<LocalData> pickedList = new ArrayList<>();
        pickedList.add(picked);
        TextView submit = shown(pickedList).getView().findViewById(R.id.submit_tv);
        submit.performClick();
        // Polls until the submit button reads the success text; if that never happens, the
        // caller's assertions fail.
        waitUntil(() -> "上传成功！点击返回".equals(submit.getText().toString()));
        return submit;
    }

    @Test
    public void pickedImageIsUploadedAndReportedAsAPost() throws Exception {
        File picked = loggedInWithAFile("dance.jpg");
        TextView submit = upload(new LocalImage(1, "dance.jpg", picked.getPath(), picked.length(), 800, 600));

        assertEquals("上传成功！点击返回", submit.getText().toString());
        // "今天的舞" is the description that shown fills in, so finding it proves the post reached the
        // server.
        assertTrue(userPostsOnServer().contains("今天的舞"));
    }

    @Test
    public void aVideoGoesUpWithItsGeneratedThumbnail() throws Exception {
        File video = loggedInWithAFile("dance.mp4");
        // This registers a 320x180 bitmap as the frame at time 1 for this path, so frame
        // extraction for the video returns a picture.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        // as the picker lists a video MediaStore has no thumbnail for: the video itself
        upload(new LocalVideo(2, "dance.mp4", video.getPath(), video.getPath(), video.length(), 320, 180, 5000));

        // The path taken is data, then post[0], then media[0]; the test uploads one video, so the
        // first media entry is that video.
        JSONObject media = new JSONObject(userPostsOnServer()).getJSONObject("data").getJSONArray("post")
                .getJSONObject(0).getJSONArray("media").getJSONObject(0);
        assertTrue(media.getString("url").endsWith(".mp4"));
        assertTrue(media.getString("thumb").endsWith(".jpg"));   // the generated picture, not the video
    }

    @Test
    public void backWhileThumbnailsAreMadeThenStayingStillUploads() throws Exception {
        List<LocalData> picked = new ArrayList<>();
        File first = loggedInWithAFile("dance1.mp4");
        // Three videos are made: id 1 reuses the file the login helper wrote, and ids 2 and 3 get
        // new files dance2.mp4 and dance3.mp4.
        for (int id = 1; id <= 3; id++) {
            File video = id == 1 ? first : file("dance" + id + ".mp4");
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
            picked.add(new LocalVideo(id, video.getName(), video.getPath(), video.getPath(), video.length(), 320, 180, 5000));
        }
        UploadFrg frg = shown(picked);
        TextView submit = frg.getView().findViewById(R.id.submit_tv);
        submit.performClick();
        // goBack is called right after submit, while the thumbnails of the three videos are still
        // being made, so it hits the dialog asked about leaving.
        frg.goBack();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();   // stay
        // The success text must still appear after choosing to stay, which shows the upload kept
        // going.
        waitUntil(() -> "上传成功！点击返回".equals(submit.getText().toString()));

        assertEquals("上传成功！点击返回", submit.getText().toString());
    }

    private static String userPostsOnServer() throws Exception {
        // Index 0 takes the success body and index 1 the error; an array lets the callback and the
        // lambda write into it.
        final Object[] got = new Object[2];
        // This asks for the current user's posts from offset 0, up to 30 of them.
        RequestFactory.jsonRequest().asyncGet(ApiUrls.getUserPosts(UserManager.USER_DATA.getSuid(), 0, 30),
                new Callbacks.ResponseCallback<JSONObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        got[0] = data;
                    }
                }, error -> got[1] = error);
        waitUntil(() -> got[0] != null || got[1] != null);
        // String.valueOf turns a missing body into the text "null", so a failed request makes the
        // caller's contains check fail.
        return String.valueOf(got[0]);
    }

    private interface Condition {
        boolean met();
    }

    private static void waitUntil(Condition c) throws InterruptedException {
        // This allows up to 800 rounds of 10 ms, about 8 seconds, which leaves room for thumbnail
        // work and uploads before giving up quietly.
        for (int i = 0; i < 800 && !c.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
