/*
 * Drives the audio PlaybackController from the main screen with the service connected, over three
 * tracks whose URLs are registered with ShadowMediaPlayer as 180 s media so the shadow player can
 * prepare them. The tests cover stepping through the list, toggling pause, seeking, and a released
 * controller that ignores its controls. mediaPlayer reaches through two private "player" fields to
 * the android MediaPlayer, so the tests can assert its state and data source. idle runs the main
 * looper so that posted preparation and start steps complete before the asserts.
 */
package com.melnodex.oldboy.media.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.player.AudioPlayerImpl;
import com.melnodex.oldboy.service.DuoService;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlaybackTest {
    /**
     * The track with rid n sits at index n - 1.
     */
    private final List<CommonBean> tracks = new ArrayList<>();

    @Before
    public void setUp() {
        for (int rid = 1; rid <= 3; rid++) {
            CommonBean bean = new CommonBean();
            bean.mRid = rid;
            bean.mName = "track " + rid;
            bean.mDUrl = "http://127.0.0.1/music/" + rid + ".mp3";
            tracks.add(bean);
            // MediaInfo(180000, 0) gives each URL a duration of 180000 ms and no preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(bean.mDUrl)), new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        // playing happens from the main screen, with the service's audio controller
        Robolectric.buildActivity(MainActivity.class).setup();
        // The service is connected after the activity is set up, and idle() then runs what both
        // have posted.
        DuoService.connect();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the same DataSource form that setUp registered, so it compares equal to the player's
     * source.
     */
    private DataSource source(int rid) {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(tracks.get(rid - 1).mDUrl));
    }

    /** The android MediaPlayer inside the audio engine's StoryMediaPlayer. */
    private static ShadowMediaPlayer mediaPlayer() throws Exception {
        Field engine = AudioPlayerImpl.class.getDeclaredField("player");
        engine.setAccessible(true);
        Object story = engine.get(AudioPlayerImpl.getInstance());
        Field mp = story.getClass().getDeclaredField("player");
        mp.setAccessible(true);
        return shadowOf((MediaPlayer) mp.get(story));
    }

    @Test
    public void playsTheChosenTrackAndStepsThroughTheList() throws Exception {
        PlaybackController audio = PlaybackManager.getAudioController();

        // Index 1 is the second track, so rid 2 plays.
        audio.playFromList(null, tracks, 1);
        idle();
        assertTrue(audio.isPlaying());
        assertEquals(2, audio.getPlayingRid());
        assertEquals(ShadowMediaPlayer.State.STARTED, mediaPlayer().getState());
        assertEquals(source(2), mediaPlayer().getDataSource());

        audio.next();
        idle();
        assertEquals(3, audio.getPlayingRid());
        assertTrue(audio.isPlaying());
        assertEquals(source(3), mediaPlayer().getDataSource());

        // at the end of the list next() keeps the position
        audio.next();
        idle();
        assertEquals(3, audio.getPlayingRid());

        // Two steps back from rid 3 land on rid 1; idling once after both is enough.
        audio.previous();
        audio.previous();
        idle();
        assertEquals(1, audio.getPlayingRid());
        assertTrue(audio.isPlaying());
        assertEquals(source(1), mediaPlayer().getDataSource());
    }

    @Test
    public void togglePausesAndResumesTheTrack() throws Exception {
        PlaybackController audio = PlaybackManager.getAudioController();
        audio.playFromList(null, tracks, 0);
        idle();

        // No idling between the toggles: pause and resume reach the player at once.
        audio.togglePlay();
        assertEquals(ShadowMediaPlayer.State.PAUSED, mediaPlayer().getState());
        audio.togglePlay();
        assertEquals(ShadowMediaPlayer.State.STARTED, mediaPlayer().getState());
    }

    @Test
    public void seekMovesWithinThePlayingTrack() throws Exception {
        PlaybackController audio = PlaybackManager.getAudioController();
        audio.playFromList(null, tracks, 0);
        idle();

        // 60000 ms lies inside the 180000 ms track.
        assertTrue(audio.seekTo(60000));
        // the track goes on from there: it is not loaded again
        assertEquals(ShadowMediaPlayer.State.STARTED, mediaPlayer().getState());
        idle();
        // After idling, playback has gone on from the seek point, so the position is at least
        // 60000.
        assertTrue(mediaPlayer().getCurrentPositionRaw() >= 60000);
    }

    @Test
    public void aReleasedControllerIgnoresTheControlsAndStillClearsItsList() {
        // as DuoService.disconnect releases the service's controller
        ServicePlaybackController audio = new ServicePlaybackController(AudioPlayerImpl.getInstance());
        audio.playFromList(null, tracks, 0);
        idle();
        audio.release();

        audio.pause();
        audio.togglePlay();
        assertFalse(audio.next());
        assertFalse(audio.seekTo(60000));
        // clearPlaylist is given the controller's own playlist id and still clears the list after
        // release.
        audio.clearPlaylist(audio.getPlaylistId());
        assertTrue(audio.getPlaylist().isEmpty());
    }
}
