/*
 * Shows DanceMusicFrg against a local API server, waits for its four rows, and taps the first
 * row's content. The audio controller must then play that row's music, video 1004, and the adapter
 * must mark row 0 as selected. The shadow media player only plays sources it knows, so the music's
 * download URL is registered with a length before the tap.
 */
package com.melnodex.oldboy.ui.view.frg;

import static com.melnodex.oldboy.ui.view.frg.HomeSubFrgTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ListView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.playback.PlaybackController;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import localserver.LocalApiServer;

@RunWith(RobolectricTestRunner.class)
public class DanceMusicFrgTest {

    private final LocalApiServer server = new LocalApiServer();

    @Before
    public void setUp() throws Exception {
        // start(0) takes a free port, and HttpSession reads the resulting host from this property
        // until tearDown clears it.
        System.setProperty(HttpSession.LOCAL_HOST_PROPERTY, "127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpSession.LOCAL_HOST_PROPERTY);
        server.stop();
    }

    @Test
    public void tappingARowPlaysItsDanceMusic() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        DanceMusicFrg fragment = new DanceMusicFrg();
        NavigationUtils.showMainFragmentNoAnim(fragment, "DanceMusicFrg");
        // The list is ready once the adapter holds exactly four rows.
        waitUntil(() -> fragment.adapter != null && fragment.adapter.getCount() == 4);
        // sorted by pinyin: 32步 comes first, its music is video 1004
        assertEquals("32步", fragment.adapter.getItem(0).getTitle());
        CommonBean music = fragment.adapter.getItem(0).getHotAudio();
        // Registers the music's mDUrl with the shadow media player as 180000 ms, so preparing and
        // playing it can succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(music.mDUrl)),
                new ShadowMediaPlayer.MediaInfo(180000, 0));

        ListView list = (ListView) fragment.getView().findViewById(R.id.content_lv);
        // The click goes to the row's ll_content view, the view inside the row that is clicked
        // here.
        fragment.adapter.getView(0, null, list).findViewById(R.id.ll_content).performClick();
        PlaybackController audio = PlaybackManager.getAudioController();
        // PlaybackManager's audio controller is shared, and the wait ends once it reports that it
        // is playing.
        waitUntil(audio::isPlaying);

        assertEquals(1004, audio.getPlayingRid());
        // the row of the playing music is the one marked
        assertEquals(0, fragment.adapter.getSelectedPosition());
        // Toggles the shared controller after the checks, while it is still playing.
        audio.togglePlay();
    }
}
