/*
 * Checks ClickThrottle.canClick. The first click on a key passes, a repeat within the interval is
 * refused, and each key is timed on its own. Once 500 ms have passed since the last accepted
 * click, the key passes again. SystemClock.sleep moves Robolectric's clock forward.
 */
package com.melnodex.ui.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickThrottleTest {

    @Test
    public void secondClickWithinTheIntervalIsRefusedPerKey() {
        assertTrue(ClickThrottle.canClick("videoplaynext", 500));
        assertFalse(ClickThrottle.canClick("videoplaynext", 500));
        assertTrue(ClickThrottle.canClick("Search", 500));

        SystemClock.sleep(300);
        // a refused click does not move the time on: 500 ms after the first one it passes
        assertFalse(ClickThrottle.canClick("videoplaynext", 500));
        SystemClock.sleep(200);
        assertTrue(ClickThrottle.canClick("videoplaynext", 500));
    }
}
