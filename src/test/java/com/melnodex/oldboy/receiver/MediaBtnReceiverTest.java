/*
 * Sends headset-hook and media-stop key presses through the system media-button broadcast and
 * checks what they do to the audio PlaybackController. The playing helper sets up mounted storage,
 * a fake 180-second track, the main screen and DuoService, then starts the track. press sends each
 * key's down and up events as separate ordered broadcasts and drains the main looper after each,
 * so the receiver has acted before the test asserts.
 */
package com.melnodex.oldboy.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.playback.PlaybackController;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.service.DuoService;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MediaBtnReceiverTest {

    /**
     * Builds a down and an up event for one key, both with down as their down time, so 10000 and
     * 10100 describe a 100 ms press. Each event is broadcast and the looper idled before the next,
     * so the receiver sees them in order.
     */
    private static void press(int key, long down, long up) {
        for (KeyEvent e : new KeyEvent[]{new KeyEvent(down, down, KeyEvent.ACTION_DOWN, key, 0),
                new KeyEvent(down, up, KeyEvent.ACTION_UP, key, 0)}) {
            RuntimeEnvironment.getApplication().sendOrderedBroadcast(
                    new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, e), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static PlaybackController playing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        CommonBean track = new CommonBean();
        track.mRid = 7;
        track.mDUrl = "http://127.0.0.1/music/7.mp3";
        // ShadowMediaPlayer prepares only data sources it has media info for; this registers the
        // track's URL with a 180000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(track.mDUrl)), new ShadowMediaPlayer.MediaInfo(180000, 0));
        // the main screen connects the service; the system then creates it, which registers the button
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(DuoService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        PlaybackController audio = PlaybackManager.getAudioController();
        // The one-track list is played from index 0; idling afterwards lets the asynchronous
        // preparation finish so isPlaying can turn true.
        audio.playFromList(null, Collections.singletonList(track), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isPlaying());
        return audio;
    }

    @Test
    public void headsetClickPausesAndResumesTheTrack() {
        PlaybackController audio = playing();
        press(KeyEvent.KEYCODE_HEADSETHOOK, 10000, 10100);
        assertFalse(audio.isPlaying());
        // A second click resumes the track, so the hook key toggles between pause and play.
        press(KeyEvent.KEYCODE_HEADSETHOOK, 20000, 20100);
        assertTrue(audio.isPlaying());
    }

    @Test
    public void theStopKeyStopsTheTrackAndKeepsItStopped() {
        PlaybackController audio = playing();
        press(KeyEvent.KEYCODE_MEDIA_STOP, 10000, 10100);
        assertFalse(audio.isPlaying());
        // Unlike the hook key, a repeated stop does not start playback again.
        press(KeyEvent.KEYCODE_MEDIA_STOP, 20000, 20100);
        assertFalse(audio.isPlaying());
    }
}
