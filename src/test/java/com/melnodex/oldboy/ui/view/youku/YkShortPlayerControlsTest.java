/*
 * Drives the platform player's controls on an open yk2 video of 215 s and checks their effect
 * through youkuPlayer. played measures how far the position moves over looper time. @Config
 * installs SpeedMediaPlayer for every test of the class, so the speed the player sets can be read
 * back. find and layerOf locate a view by type and the layer that holds it, for the layer-order
 * check.
 */
package com.melnodex.oldboy.ui.view.youku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnodex.oldboy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The platform player's own controls on the short-video screen: the cloud control bar, the top
 * bar's speed button and the pause ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = YkShortPlayerControlsTest.SpeedMediaPlayer.class)
public class YkShortPlayerControlsTest {

    @Rule
    public ShortVideoFixture fixture = new ShortVideoFixture();

    /** Robolectric's media player keeps no playback params; this one keeps the last set. */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Static, so all shadow instances and the tests share it; the speed test clears it before
         * opening, so a value from an earlier test cannot satisfy its checks.
         */
        static PlaybackParams params;

        @Implementation
        protected void setPlaybackParams(PlaybackParams p) {
            params = p;
        }

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            // Before any set, a default PlaybackParams is returned instead of null.
            return params != null ? params : new PlaybackParams();
        }
    }

    private YkShortDetailActivity open() throws Exception {
        fixture.media("yk2-0.mp4", 215000);
        return fixture.open("yk2");
    }

    /** Lets the player run for ms of the looper's clock and answers how far its position moved. */
    private static int played(YkShortDetailActivity activity, int ms) {
        int from = activity.youkuPlayer.getPlayProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return activity.youkuPlayer.getPlayProgress() - from;
    }

    /**
     * Depth-first in child order; returns the first view of that type, or null if there is none.
     */
    private static View find(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = type.isInstance(child) ? child
                    : child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The layer (a child of the player's layer container) that holds view. */
    private static View layerOf(View view, ViewGroup layers) {
        // Climbs parents until it reaches a direct child of layers; view must lie somewhere under
        // layers.
        while (view.getParent() != layers) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void openingAVideoShowsTheControlBarOverThePlayingVideo() throws Exception {
        YkShortDetailActivity activity = open();

        View playButton = activity.youkuPlayer.findViewById(R.id.btn_player_play);
        assertTrue(playButton.isShown());
        // 215000 ms is 3 min 35 s, shown as "03:35".
        assertEquals("03:35", ((TextView) activity.youkuPlayer.findViewById(R.id.txt_player_ttime)).getText().toString());
        View video = find(activity.youkuPlayer, SurfaceView.class);
        ViewGroup layers = (ViewGroup) activity.youkuPlayer.getChildAt(0);
        // The control layer must come after the video layer in the container's child order, which
        // draws it on top.
        assertTrue(layers.indexOfChild(layerOf(playButton, layers)) > layers.indexOfChild(layerOf(video, layers)));
        assertTrue(activity.youkuPlayer.isPlaying());
        // 3 s of clock must move the position by at least 2 s; the slack covers play starting
        // partway through.
        assertTrue(played(activity, 3000) >= 2000);
    }

    @Test
    public void controlBarPausesResumesAndSeeksThePlayer() throws Exception {
        YkShortDetailActivity activity = open();
        View playButton = activity.youkuPlayer.findViewById(R.id.btn_player_play);

        playButton.performClick();
        assertFalse(activity.youkuPlayer.isPlaying());
        // While paused, the position does not move at all over 3 s.
        assertEquals(0, played(activity, 3000));

        playButton.performClick();
        assertTrue(activity.youkuPlayer.isPlaying());
        assertTrue(played(activity, 3000) >= 2000);

        SeekBar bar = activity.youkuPlayer.findViewById(R.id.sb_player_progress);
        // The bar counts seconds: 215000 ms gives a max of 215, so progress 100 stands for 100000
        // ms.
        assertEquals(215, bar.getMax());
        // Replays a finger drag through the bar's listener in touch order: start, a change from
        // the user, stop. The looper idle then runs any posted work before the position must land
        // between 100000 and 100999.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(100);
        drag.onProgressChanged(bar, 100, true);
        drag.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        int position = activity.youkuPlayer.getPlayProgress();
        assertTrue("position " + position, position >= 100000 && position < 101000);
    }

    @Test
    public void speedButtonStepsThePlayersSpeed() throws Exception {
        // a 4 GB phone, where the player offers speeds
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB, 4294967296 bytes.
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        SpeedMediaPlayer.params = null;
        YkShortDetailActivity activity = open();
        TextView speed = activity.youkuPlayer.findViewById(R.id.plugin_beisu_btn);
        assertTrue(speed.isShown());
        // Opening sets no speed, so params stays null until the first click.
        assertNull(SpeedMediaPlayer.params);

        // Each click steps to the next speed, from 1.0 to 1.2, then 1.5, then back to 1.0. At each
        // step the label and the speed handed to the media player must agree.
        String[] labels = {"1.2X", "1.5X", "1.0X"};
        float[] speeds = {1.2f, 1.5f, 1f};
        for (int i = 0; i < 3; i++) {
            speed.performClick();
            assertEquals(labels[i], speed.getText().toString());
            assertEquals(speeds[i], SpeedMediaPlayer.params.getSpeed(), 0.001f);
        }
    }

    @Test
    public void pausingShowsThePauseAdWithItsImage() throws Exception {
        YkShortDetailActivity activity = open();
        // The pause ad's view does not exist before the first pause. It appears only after the
        // player pauses and its image arrives, hence the wait.
        assertNull(activity.youkuPlayer.findViewById(R.id.ycloud_ad_pause_img_iv));

        activity.youkuPlayer.findViewById(R.id.btn_player_play).performClick();
        ShortVideoFixture.waitFor(() -> {
            View image = activity.youkuPlayer.findViewById(R.id.ycloud_ad_pause_img_iv);
            return image != null && image.isShown();
        });

        ImageView image = activity.youkuPlayer.findViewById(R.id.ycloud_ad_pause_img_iv);
        assertTrue(image.isShown());
        Bitmap ad = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(320, ad.getWidth());
        // The width and one pixel's colour identify the decoded image.
        assertEquals(0xFFFFA000, ad.getPixel(5, 5));
    }
}
