package com.melnodex.oldboy.ui.view.youku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.CommonBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class YkShortDetailActivityTest {

    private final LocalApiServer server = new LocalApiServer();

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        server.stop();
    }

    @Test
    public void shortVideoPageStartsItsVideo() throws Exception {
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
        CommonBean bean = new CommonBean();
        bean.mThirdPartyId = "http://127.0.0.1/media/short.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(bean.mThirdPartyId)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YkShortDetailActivity.class).putExtras(bean.toBundle());

        YkShortDetailActivity activity = Robolectric.buildActivity(YkShortDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.youkuPlayer.isPlaying());
        assertEquals(60000, activity.youkuPlayer.getDuration());
    }
}
