package com.youku.cloud.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YoukuPlayerTest {

    static class RecordingListener extends PlayerListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onPrepared(int duration) {
            events.add("prepared " + duration);
        }

        @Override
        public void onPlayStart() {
            events.add("start");
        }

        @Override
        public void onPlayPause() {
            events.add("pause");
        }

        @Override
        public void onError(int code, String message) {
            events.add("error " + code);
        }
    }

    private YoukuPlayer newPlayer(RecordingListener listener) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        YoukuPlayer player = new YoukuPlayer(activity);
        player.setDisplayContainer(container);
        player.addPlayerListener(listener);
        return player;
    }

    @Test
    public void playsLocalFileThroughMediaPlayer() throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        RecordingListener listener = new RecordingListener();
        YoukuPlayer player = newPlayer(listener);

        player.playLocalVideo(file.getAbsolutePath(), "");
        shadowOf(Looper.getMainLooper()).idle();
        // pause only acts on a started MediaPlayer
        player.pause();

        assertEquals("[prepared 5000, start, pause]", listener.events.toString());
    }

    @Test
    public void platformVidReportsNoVideoInfo() {
        RecordingListener listener = new RecordingListener();
        YoukuPlayer player = newPlayer(listener);

        player.playVideo("XMTIzNDU2Nzg5", "");
        assertTrue(listener.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[error " + YoukuPlayer.ERROR_NO_VIDEO_INFO + "]", listener.events.toString());
    }
}
