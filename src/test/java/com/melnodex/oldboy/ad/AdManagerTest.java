/*
 * Tests the ad layer against configs loaded through AdTestConfig. AdManager's switches follow the
 * parsed config, and a ChuanShanJiaAdManager splash with no code id reports its load error to the
 * listener once the main looper runs. Each test ends with AdTestConfig.reset, so the next test
 * sees the defaults of an empty config.
 */
package com.melnodex.oldboy.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.melnodex.oldboy.ad.listener.AdEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @After
    public void tearDown() throws Exception {
        AdTestConfig.reset();
    }

    @Test
    public void adSwitchesFollowTheConfig() throws Exception {
        // Reset at the start too, because AdManager is a shared singleton and an earlier test may
        // have replaced the config it reads.
        AdTestConfig.reset();
        AdManager ads = AdManager.getInstance();
        assertFalse(ads.isBaseAdEnabled());
        assertFalse(ads.isAltAdEnabled());
        assertNull(ads.getStreamAd());

        // Loading replaces the config in place, so the same ads instance, taken before this load,
        // now reports the new switches without being fetched again.
        AdTestConfig.load("<item name=\"enable_melnodex_ad\" value=\"true\"/>"
                + "<item name=\"kid_song_ad\" enable=\"true\"/>"
                + "<item name=\"taiji_ad\" enable=\"true\" third_market=\"false\"/>");
        assertTrue(ads.isBaseAdEnabled());
        assertTrue(ads.isAltAdEnabled());
        assertTrue(ads.isReservedAdEnabled());
        assertFalse(ads.isBlankAdEnabled());
    }

    @Test
    public void splashLoadErrorReachesTheListener() {
        // A one-element array lets the anonymous listener store the reason, which a local String
        // variable could not be assigned from inside it.
        final String[] failure = new String[1];
        AdEventListener listener = new AdEventListener() {
            @Override
            public void onAdPresent() {
            }

            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdFailed(String reason) {
                failure[0] = reason;
            }

            @Override
            public void onAdTick(long millisUntilFinished, long total) {
            }

            @Override
            public void onAdClick() {
            }
        };
        // a slot without a code id: the SDK answers with a load error
        new ChuanShanJiaAdManager("", 1002).showInContainer(null, new FrameLayout(RuntimeEnvironment.getApplication()), listener);
        // Idling the main looper runs the callbacks posted so far, the failure delivery among
        // them, before failure[0] is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("code id is empty", failure[0]);
    }
}
