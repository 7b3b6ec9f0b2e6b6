/*
 * Runs a real login against a LocalApiServer and checks that local and cloud history end up merged
 * both ways. The test records rid 1001 locally, signs in through the login screen's button, and
 * expects the server's cloud history to gain 1001. It then adds 1002 to the cloud directly and
 * merges the cloud list down, expecting local history to hold both. The helpers read the cloud
 * list with the signed-in user's suid and token, list the local history rids in sorted order, and
 * poll while idling the main looper, since the managers finish their work later.
 */
package com.melnodex.oldboy.data.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class CloudListMgrTest {

    /**
     * One server per test instance. tearDown stops it after the host property, the user and the
     * local history are cleared.
     */
    private final LocalApiServer server = new LocalApiServer();

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        UserManager.getInstance().clearUserData();
        HistoryDataMgr.getInstance().clearLocalHistory();
        server.stop();
    }

    /**
     * Asks the server for this user's history cloud list. This only works after login, because it
     * reads suid and utoken from USER_DATA.
     */
    private static String cloud() {
        return HttpSession.getString(ApiUrls.getServiceUrl() + "type=cloudget&cloud_list=hry&suid="
                + UserManager.USER_DATA.getSuid() + "&utoken=" + UserManager.USER_DATA.getUtoken());
    }

    /**
     * Reads up to 100 history entries from offset 0 and sorts the rids, so the final comparison
     * does not depend on the order history returns them in.
     */
    private static List<Integer> localRids() {
        List<Integer> rids = new ArrayList<>();
        for (CommonBean b : HistoryDataMgr.getInstance().queryHistory(0, 100)) rids.add(b.mRid);
        Collections.sort(rids);
        return rids;
    }

    /**
     * Polls up to 300 times, 20 ms apart (about 6 s), idling the main looper each round so that
     * callbacks posted there run. Fails with "timed out" if the condition is still false.
     */
    private static void waitUntil(java.util.function.BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 300 && !c.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", c.getAsBoolean());
    }

    @Test
    public void loginMergesTheLocalHistoryWithTheCloudBothWays() throws Exception {
        // Port 0 lets the server take a free port, and the property routes HttpSession to it.
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        CommonBean watched = new CommonBean();
        watched.mRid = 1001;
        watched.mName = "最炫民族风 广场舞";
        watched.mResType = ResType.Video;
        // The entry is stored asynchronously, so the test waits until it shows up in the local
        // history before signing in.
        HistoryDataMgr.getInstance().replaceHistory(null, watched);
        waitUntil(() -> localRids().contains(1001));

        // signing in merges: what was watched before goes up to the cloud
        Robolectric.buildActivity(UserLoginActivity.class).setup().get().findViewById(R.id.ry_login_wx).performClick();
        // The click is expected to sign in against the local server. The merge that follows must
        // push the entry watched earlier up to the cloud.
        waitUntil(() -> UserManager.getInstance().isLoggedIn());
        waitUntil(() -> cloud().contains("\"id\":1001"));

        // watched on another phone: the next merge brings it down
        CloudListMgr.getInstance().addToCloud(Collections.singletonList(1002), CloudListMgr.ListType.HISTORY);
        waitUntil(() -> cloud().contains("\"id\":1002"));
        CloudListMgr.getInstance().mergeCloudList(CloudListMgr.ListType.HISTORY);
        // Two local entries can only mean 1001 was kept and 1002 came down from the cloud.
        waitUntil(() -> localRids().size() == 2);

        assertEquals("[1001, 1002]", localRids().toString());
    }
}
