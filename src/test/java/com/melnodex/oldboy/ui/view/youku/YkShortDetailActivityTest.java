package com.melnodex.oldboy.ui.view.youku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.CommonBean;
import com.youku.cloud.base.VideoInfoRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class YkShortDetailActivityTest {

    private final LocalApiServer server = new LocalApiServer();
    private String host;

    @Before
    public void setUp() throws Exception {
        host = "127.0.0.1:" + server.start(0);
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, host);
        System.setProperty(VideoInfoRequest.HOST_PROPERTY, host);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        System.clearProperty(VideoInfoRequest.HOST_PROPERTY);
        server.stop();
    }

    private void media(String file, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://" + host + "/media/" + file)), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    private YkShortDetailActivity open(String vid) throws Exception {
        CommonBean bean = new CommonBean();
        bean.mThirdPartyId = vid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YkShortDetailActivity.class).putExtras(bean.toBundle());
        YkShortDetailActivity activity = Robolectric.buildActivity(YkShortDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && !activity.youkuPlayer.isPlaying(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void shortVideoPlaysItsPlatformStreams() throws Exception {
        media("yk2-0.mp4", 215000);
        YkShortDetailActivity activity = open("yk2");

        assertTrue(activity.youkuPlayer.isPlaying());
        assertEquals(215000, activity.youkuPlayer.getDuration());
    }
}
