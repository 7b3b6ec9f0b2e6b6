/*
 * Runs CountDownHelper on Robolectric's paused main looper and advances virtual time, so the tick
 * count can be checked at exact moments.
 */
package com.melnodex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountDownHelperTest {

    private int ticks;
    private CountDownHelper timer;

    @Test
    public void ticksEveryIntervalUntilStoppedFromItsListener() {
        timer = new CountDownHelper(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick() {
                // a countdown of 3 that ends itself, like the ad countdowns
                if (++ticks == 3) {
                    timer.stop();
                }
            }
        });
        timer.start(1000);

        // At 999 ms no tick has come, so the first tick waits a full interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, ticks);
        // At 3000 ms in total, ticks at 1000, 2000 and 3000 have run, and the third called stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        assertEquals(3, ticks);
        // Ten more quiet seconds show that stop from inside onTick cancels the next tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, ticks);
    }
}
