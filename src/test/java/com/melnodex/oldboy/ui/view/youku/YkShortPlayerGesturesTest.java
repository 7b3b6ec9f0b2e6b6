/*
 * Drives the platform player's touch gestures, full screen, mobile-data tip and quality list on an
 * open video. Touches are built with MotionEvent.obtain at chosen times and fed to the gesture
 * view. Between steps the looper clock advances, so timed work runs and playback moves. Hidden
 * plugins may hold views with the same id, so views are looked up through shown, which takes the
 * first visible match in tree order.
 */
package com.melnodex.oldboy.ui.view.youku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.melnodex.oldboy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YkShortPlayerGesturesTest {

    @Rule
    public ShortVideoFixture fixture = new ShortVideoFixture();

    /**
     * Advances the main looper's clock, running posted tasks and moving the shadow player's
     * position by ms.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The views of the tree under root that match, in tree order. */
    private static List<View> views(View root, java.util.function.Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), match));
            }
        }
        return found;
    }

    /** The shown view of that id inside the player (hidden plugins' views may share the id). */
    private static View shown(YkShortDetailActivity activity, int id) {
        List<View> found = views(activity.youkuPlayer, v -> v.getId() == id && v.isShown());
        return found.isEmpty() ? null : found.get(0);
    }

    /** The platform player's gesture view takes the touches (the app's own controls lie above it). */
    private static void touch(View view, long time, int action, float x, float y) {
        // Down time and event time are both time, so a sequence's spacing comes only from the
        // times passed in; the last argument is the meta state. Each event is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapTogglesControlsDoubleTapPausesAndDragSeeks() throws Exception {
        fixture.media("yk2-0.mp4", 215000);
        YkShortDetailActivity activity = fixture.open("yk2");
        View gesture = activity.youkuPlayer.findViewById(R.id.player_gesture_view);
        // The seek bar's parent is the control bar whose visibility the taps toggle.
        View bar = (View) activity.youkuPlayer.findViewById(R.id.venvy_seekbar).getParent();
        assertTrue(bar.isShown());
        // Every touch uses the vertical middle so it lands inside the gesture view.
        float y = gesture.getHeight() / 2f;

        long t = SystemClock.uptimeMillis();
        // Single tap: down and up 50 ms apart. Then 400 ms of idle lets any wait for a second tap
        // run out before the bar is checked.
        touch(gesture, t, MotionEvent.ACTION_DOWN, 100, y);
        touch(gesture, t + 50, MotionEvent.ACTION_UP, 100, y);
        idle(400);
        assertFalse(bar.isShown());
        t = SystemClock.uptimeMillis();
        touch(gesture, t, MotionEvent.ACTION_DOWN, 100, y);
        touch(gesture, t + 50, MotionEvent.ACTION_UP, 100, y);
        idle(400);
        assertTrue(bar.isShown());

        // a double tap pauses (the position stays), the next one plays on (the position moves)
        for (boolean playing : new boolean[]{false, true}) {
            t = SystemClock.uptimeMillis();
            touch(gesture, t, MotionEvent.ACTION_DOWN, 100, y);
            touch(gesture, t + 50, MotionEvent.ACTION_UP, 100, y);
            // The second down comes 100 ms after the first up, so the four events form one double
            // tap.
            touch(gesture, t + 150, MotionEvent.ACTION_DOWN, 100, y);
            touch(gesture, t + 200, MotionEvent.ACTION_UP, 100, y);
            // Read after the double tap; over 1 s of clock the position grows only while playing.
            int before = activity.youkuPlayer.getPlayProgress();
            idle(1000);
            assertEquals(playing, activity.youkuPlayer.getPlayProgress() > before);
        }

        // a drag to the right over half the width seeks forward by an eighth of the duration
        int start = activity.youkuPlayer.getPlayProgress();
        // Moves in four steps of an eighth of the width, from x 40 to 40 plus half the width. For
        // 215000 ms an eighth is 26875 ms, and the result may be off by up to 1000 ms.
        int width = gesture.getWidth();
        t = SystemClock.uptimeMillis();
        touch(gesture, t, MotionEvent.ACTION_DOWN, 40, y);
        for (int i = 1; i <= 4; i++) {
            touch(gesture, t + 20 * i, MotionEvent.ACTION_MOVE, 40 + i * width / 8, y);
        }
        touch(gesture, t + 100, MotionEvent.ACTION_UP, 40 + width / 2, y);
        idle(100);
        assertEquals(start + 215000 / 8, activity.youkuPlayer.getPlayProgress(), 1000);
    }

    @Test
    public void fullScreenHidesSystemBarsAndBackReturnsToSmall() throws Exception {
        fixture.media("yk2-0.mp4", 215000);
        YkShortDetailActivity activity = fixture.open("yk2");

        // the app's full-screen button (SimpleYoukuPlayer.enterFullScreen -> YoukuPlayer.setFullScreen) asks for
        // landscape; the activity declares configChanges, so the turn comes back through onConfigurationChanged
        activity.findViewById(R.id.fullscreen_button).performClick();
        // Only the requested orientation changes; the test switches qualifiers and calls
        // onConfigurationChanged itself, as the system would after the turn.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        idle(100);
        assertTrue(activity.youkuPlayer.isFullScreen());
        // Full screen must set the window's FLAG_FULLSCREEN, and some player view must hide both
        // the status bar and the navigation bar.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertFalse(views(activity.youkuPlayer, v -> (v.getSystemUiVisibility() & hidden) == hidden).isEmpty());

        // Back in full screen returns to portrait instead of finishing, as the isFinishing check
        // confirms.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        idle(100);
        assertFalse(activity.isFinishing());
        assertFalse(activity.youkuPlayer.isFullScreen());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Once small again, no player view keeps either hide flag.
        assertTrue(views(activity.youkuPlayer, v -> (v.getSystemUiVisibility() & hidden) != 0).isEmpty());
    }

    @Test
    public void mobileDataTipHoldsTheStartUntilContinue() throws Exception {
        fixture.media("yk2-0.mp4", 215000);
        // Overrides the fixture's Wi-Fi with mobile data before the screen opens, so the player
        // starts behind the data tip.
        ShortVideoFixture.network(ConnectivityManager.TYPE_MOBILE);
        YkShortDetailActivity activity = fixture.open("yk2");

        // the tip holds the start: nothing plays until its watch button ("继续观看", or the data the
        // video will use when its size is known) is tapped
        assertFalse(activity.youkuPlayer.isPlaying());
        // Taken while the tip is up, so the later isShown check on the same view shows the tip
        // went away.
        View watch = shown(activity, R.id.plugin_3g_tip_watch_layout);
        idle(1000);
        assertFalse(activity.youkuPlayer.isPlaying());
        // Position still 0 after a second of clock, so nothing started behind the tip.
        assertEquals(0, activity.youkuPlayer.getPlayProgress());

        watch.performClick();
        ShortVideoFixture.waitFor(() -> activity.youkuPlayer.isPlaying());
        assertTrue(activity.youkuPlayer.isPlaying());
        assertFalse(watch.isShown());
        // then the short data tip tells what the rest of the video uses
        assertEquals("正在使用移动流量,当前视频消耗2M",
                ((TextView) shown(activity, R.id.tip_3g_data_text)).getText().toString());
    }

    @Test
    public void qualityListListsTheStreamsAndSwitchingShowsTheTip() throws Exception {
        fixture.media("yk1-0.mp4", 300000);
        fixture.media("yk1-1.mp4", 300000);
        // Besides the two segments, a single 600000 ms file is registered, so whichever yk1 stream
        // the player loads has a known length.
        fixture.media("yk1-3gp.mp4", 600000);
        YkShortDetailActivity activity = fixture.open("yk1");

        shown(activity, R.id.plugin_quality_btn).performClick();
        idle(100);
        // The list is the first shown view with the recyclerview id; each child is a TextView
        // holding one stream's label.
        ViewGroup list = (ViewGroup) shown(activity, R.id.recyclerview);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("高清", "省流"), labels);

        // Tapping the second entry shows the switching tip at once. The wait then pumps until the
        // quality button's label changes to the chosen stream, after which the tip reports the
        // switch done and playback goes on.
        list.getChildAt(1).performClick();
        assertEquals("正在切换到省流，请稍后...",
                ((TextView) shown(activity, R.id.change_quality_tip_text)).getText().toString());
        ShortVideoFixture.waitFor(() -> "省流".contentEquals(((TextView) shown(activity, R.id.plugin_quality_btn)).getText()));
        assertEquals("您已切换到省流", ((TextView) shown(activity, R.id.change_quality_tip_text)).getText().toString());
        assertTrue(activity.youkuPlayer.isPlaying());
    }
}
