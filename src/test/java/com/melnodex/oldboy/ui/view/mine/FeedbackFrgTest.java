/*
 * Submits the feedback form against the local API server and checks the success toast, that the
 * page leaves the fragment manager, and that the server's logs hold the trimmed message, the
 * contact and the kind. The server is created inside the test but held in a field, so tearDown can
 * stop it. The null check covers a run that failed before the server existed.
 */
package com.melnodex.oldboy.ui.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFrgTest {
    private LocalApiServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        if (server != null) server.stop();
    }

    @Test
    public void submittedFeedbackReachesTheLogUrlAndThePageCloses() throws Exception {
        server = new LocalApiServer();
        // The host property points the app's requests at this test's server.
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationUtils.clearBackStack(main);
        // the mine tab's feedback row
        NavigationUtils.showMainFragmentNoAnim(FeedbackFrg.attachContent(), "FeedbackFrg");
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) main.findViewById(R.id.suggest_edt)).setText("  视频加载太慢了  ");
        ((EditText) main.findViewById(R.id.contact_edt)).setText("13800000000");
        main.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast and the closed page are checked right after one idle.
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // findFragmentByTag returns null once the feedback fragment has been removed.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("FeedbackFrg"));

        // The log post may arrive after the page has closed, so this polls up to 500 times 10 ms,
        // about 5 s. There is no assertion here; the checks below fail and print the logs.
        for (int i = 0; i < 500 && !server.logs().contains("feedback"); i++) {
            Thread.sleep(10);
        }
        String logs = server.logs();
        assertTrue(logs, logs.contains("\"Msg\":\"视频加载太慢了\"") && logs.contains("\"Contact\":\"13800000000\""));
        assertTrue(logs, logs.contains("\"kind\":\"feedback\""));
    }
}
