/*
 * Plays short videos end to end on the detail screen over the fixture's local server. The fixture
 * rule starts the server and Wi-Fi before each test. Media info registered with the shadow media
 * player gives each stream its length and prepare delay. The looper's clock drives playback, so
 * idleFor moves the position by that many milliseconds. Tests cover playing to the end, the
 * loading and replay states, and a vid the service lacks.
 */
package com.melnodex.oldboy.ui.view.youku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YkShortDetailActivityTest {

    @Rule
    public ShortVideoFixture fixture = new ShortVideoFixture();

    private static ShadowLooper looper() {
        return shadowOf(Looper.getMainLooper());
    }

    /** Opens the short-video screen of vid without waiting for it to play. */
    private static YkShortDetailActivity start(String vid) {
        // Builds the same intent as fixture.open but returns at once, so a test can watch the
        // states before play begins.
        CommonBean bean = new CommonBean();
        bean.mThirdPartyId = vid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YkShortDetailActivity.class).putExtras(bean.toBundle());
        return Robolectric.buildActivity(YkShortDetailActivity.class, intent).setup().get();
    }

    private static boolean shown(YkShortDetailActivity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is true only when the view and all its ancestors are visible; a missing view
        // counts as not shown.
        return view != null && view.isShown();
    }

    /** Plays the open video on (the media player's clock is the looper's) and checks it ends. */
    private static void playsToTheEnd(YkShortDetailActivity activity, int duration) {
        assertEquals(duration, activity.youkuPlayer.getDuration());
        // Idles to 5 s before the end. For 600000 that is 595000, and the position must fall
        // between 594000 and 596000, leaving a second either way for prepare and scheduling.
        looper().idleFor(Duration.ofMillis(duration - 5000));
        int position = activity.youkuPlayer.getPlayProgress();
        assertTrue("position " + position, position > duration - 6000 && position < duration - 4000);
        assertTrue(activity.youkuPlayer.isPlaying());

        // Ten more seconds runs past the 5 s that remain, so playback has stopped and the end
        // message shows.
        looper().idleFor(Duration.ofSeconds(10));
        assertFalse(activity.youkuPlayer.isPlaying());
        TextView end = activity.findViewById(R.id.end_msg_tv);
        assertTrue(end.isShown());
        assertEquals("播放完成", end.getText().toString());
    }

    @Test
    public void twoShortVideosPlayTheirStreamsToTheEnd() throws Exception {
        // yk1's two segments of 300 s play as one video of 600 s
        fixture.media("yk1-0.mp4", 300000);
        fixture.media("yk1-1.mp4", 300000);
        fixture.media("yk2-0.mp4", 215000);

        // Each open starts a new activity on the same server, so the second video is checked with
        // its own duration of 215000.
        playsToTheEnd(fixture.open("yk1"), 600000);
        playsToTheEnd(fixture.open("yk2"), 215000);
    }

    @Test
    public void loadingShowsWhilePreparingAndReplayPlaysTheVideoAgain() throws Exception {
        // the media player takes 2 s to prepare yk3
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://" + fixture.host + "/media/yk3-0.mp4")), new ShadowMediaPlayer.MediaInfo(60000, 2000));
        // start instead of fixture.open, since open waits for playing and would pass the 2 s
        // prepare window this test watches.
        YkShortDetailActivity activity = start("yk3");
        ShortVideoFixture.waitFor(() -> shown(activity, R.id.ycloud_player_loading_pb));   // its player's views come in then
        View loading = activity.findViewById(R.id.ycloud_player_loading_pb);
        TextView button = activity.findViewById(R.id.ycloud_player_replay_btn);
        // After 1000 ms of the 2000 ms prepare delay the player is still preparing: loading shown,
        // replay hidden, not playing.
        looper().idleFor(Duration.ofMillis(1000));
        assertTrue(loading.isShown());
        assertFalse(button.isShown());
        assertFalse(activity.youkuPlayer.isPlaying());

        // 1500 ms more puts the clock at 2500, past the prepare delay, so playback has begun and
        // loading is gone.
        looper().idleFor(Duration.ofMillis(1500));
        assertTrue(activity.youkuPlayer.isPlaying());
        assertFalse(loading.isShown());

        // 60 s more runs past the 60000 ms length, so the video has ended and the replay button
        // shows with its label.
        looper().idleFor(Duration.ofSeconds(60));
        assertTrue(button.isShown());
        assertEquals("重新播放", button.getText().toString());
        assertFalse(activity.youkuPlayer.isPlaying());

        button.performClick();
        // Replay restarts from the beginning: after 5 s of clock the position lies above 0 and at
        // most 5000.
        looper().idleFor(Duration.ofSeconds(5));
        assertTrue(activity.youkuPlayer.isPlaying());
        assertFalse(button.isShown());
        int position = activity.youkuPlayer.getPlayProgress();
        assertTrue("position " + position, position > 0 && position <= 5000);
    }

    @Test
    public void aVidTheServiceDoesNotHoldShowsRetry() throws Exception {
        // "ykx" is not held by the local server, so the info request fails and the screen offers
        // retry instead of loading or playing.
        YkShortDetailActivity activity = start("ykx");
        ShortVideoFixture.waitFor(() -> shown(activity, R.id.ycloud_player_replay_btn));
        TextView button = activity.findViewById(R.id.ycloud_player_replay_btn);

        assertTrue(button.isShown());
        assertEquals("重试", button.getText().toString());
        assertFalse(activity.findViewById(R.id.ycloud_player_loading_pb).isShown());
        assertFalse(activity.youkuPlayer.isPlaying());
    }
}
