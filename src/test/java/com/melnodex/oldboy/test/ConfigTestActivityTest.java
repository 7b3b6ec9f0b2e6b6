/*
 * Checks that ConfigTestActivity writes the stream-ad interval typed into its field into
 * ServerConfig and closes when its title-bar right button is tapped, and that its ad-enable
 * spinner turns AdManager's base ads on. The interval read when the test object is created is
 * written back through the same screen after each test, and AdTestConfig is reset, so later tests
 * start from the earlier settings.
 */
package com.melnodex.oldboy.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import android.widget.EditText;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.AdTestConfig;
import com.melnodex.oldboy.utils.ServerConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTestActivityTest {

    private final Object interval = ServerConfig.getInstance().getConfig(ServerConfig.STREAM_AD_INTERVAL);

    /**
     * Opens a fresh screen, types the value and taps the title-bar button that applies it; the
     * activity is returned so the caller can check that it is finishing.
     */
    private static ConfigTestActivity apply(String streamAdInterval) {
        ConfigTestActivity activity = Robolectric.buildActivity(ConfigTestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.streamad_interval_et)).setText(streamAdInterval);
        activity.findViewById(R.id.title_right_tv).performClick();
        return activity;
    }

    @After
    public void tearDown() throws Exception {
        apply(String.valueOf(interval));
        AdTestConfig.reset();
    }

    @Test
    public void appliedValueReachesTheConfigTheAdListsRead() {
        ConfigTestActivity activity = apply("5");

        assertEquals("5", ServerConfig.getInstance().getConfig(ServerConfig.STREAM_AD_INTERVAL).toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMasterSwitchTurnsTheAdsOn() {
        ConfigTestActivity activity = Robolectric.buildActivity(ConfigTestActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.ad_enable_spinner)).setSelection(0);   // "true"
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.title_right_tv).performClick();

        assertTrue(AdManager.getInstance().isBaseAdEnabled());
    }
}
