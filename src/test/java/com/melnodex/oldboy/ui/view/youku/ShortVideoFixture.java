package com.melnodex.oldboy.ui.view.youku;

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

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import localserver.LocalApiServer;

/**
 * The short-video screen as the app opens it, over the local API server and its video-info route:
 * a @Rule that starts the server on a free port, points the app and the platform player at it and
 * puts the device on Wi-Fi.
 */
public class ShortVideoFixture extends ExternalResource {
    private final LocalApiServer server = new LocalApiServer();
    public String host;

    @Override
    protected void before() throws Exception {
        host = "127.0.0.1:" + server.start(0);
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, host);
        System.setProperty(VideoInfoRequest.HOST_PROPERTY, host);
        network(ConnectivityManager.TYPE_WIFI);
    }

    @Override
    protected void after() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        System.clearProperty(VideoInfoRequest.HOST_PROPERTY);
        server.stop();
    }

    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The media player knows the local server's file as a video of ms milliseconds. */
    public void media(String file, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://" + host + "/media/" + file)), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** Opens the short-video screen of vid as the feed does, and waits until it plays. */
    public YkShortDetailActivity open(String vid) throws Exception {
        CommonBean bean = new CommonBean();
        bean.mThirdPartyId = vid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YkShortDetailActivity.class).putExtras(bean.toBundle());
        final YkShortDetailActivity activity = Robolectric.buildActivity(YkShortDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.youkuPlayer.isPlaying());
        return activity;
    }

    /** Runs the main looper (the video-info request answers from another thread) until done, 2 s at most. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
