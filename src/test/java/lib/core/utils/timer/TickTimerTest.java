/*
 * Checks TickTimer on the main looper. start(250, 3) ticks three times and then stops itself, even
 * with 2 s of looper time to spare, and getTickCount reports 3. A new start(1000) resets the count
 * to 0. One second then gives one more tick, four in all, and after stop no tick arrives in the
 * next 5 s.
 */
package lib.core.utils.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TickTimerTest {

    @Test
    public void countedStartStopsAfterThatManyTicksAndRestartResetsTheCount() {
        final int[] calls = {0};
        TickTimer timer = new TickTimer(t -> calls[0]++);
        timer.start(250, 3);
        assertTrue(timer.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(3, calls[0]);
        assertEquals(3, timer.getTickCount());
        assertFalse(timer.isRunning());

        timer.start(1000);
        assertEquals(0, timer.getTickCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        timer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(4, calls[0]);
    }
}
