/*
 * Checks that ShareLogger writes into the default SharedPreferences and returns the given default
 * for keys never written or removed. Also checks that DevUtils follows the global
 * always-finish-activities setting.
 */
package com.melnodex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareLoggerTest {

    @Test
    public void valuesPersistInPreferencesAndFallBackToDefaults() {
        ShareLogger.putLong("vote_time", 42L);
        ShareLogger.putBoolean("key_guide_mask", true);

        // Reading the raw default preferences shows where ShareLogger stores its values, not just
        // that it can read them back.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(42L, prefs.getLong("vote_time", 0L));
        assertEquals(42L, ShareLogger.getLong("vote_time", 0L));
        assertTrue(ShareLogger.getBoolean("key_guide_mask", false));
        // This key was never written, so the default true comes back.
        assertTrue(ShareLogger.getBoolean("sp_headphone_control", true));
        assertEquals("", ShareLogger.getString("sig_key", ""));

        ShareLogger.remove("vote_time");
        // After remove, the default -1 is returned rather than the old 42.
        assertEquals(-1L, ShareLogger.getLong("vote_time", -1L));
    }

    @Test
    public void dontKeepActivitiesFollowsTheDeveloperSetting() {
        assertFalse(DevUtils.isDontKeepActivitiesEnabled());
        // Robolectric starts with this setting off, and writing 1 turns it on for the next read.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.ALWAYS_FINISH_ACTIVITIES, 1);
        assertTrue(DevUtils.isDontKeepActivitiesEnabled());
    }
}
