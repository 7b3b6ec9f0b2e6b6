package com.melnodex.oldboy.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.utils.ServerConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTestActivityTest {

    private final Object interval = ServerConfig.getInstance().getConfig(ServerConfig.STREAM_AD_INTERVAL);

    private static ConfigTestActivity apply(String streamAdInterval) {
        ConfigTestActivity activity = Robolectric.buildActivity(ConfigTestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.streamad_interval_et)).setText(streamAdInterval);
        activity.findViewById(R.id.title_right_tv).performClick();
        return activity;
    }

    @After
    public void tearDown() {
        apply(String.valueOf(interval));
    }

    @Test
    public void appliedValueReachesTheConfigTheAdListsRead() {
        ConfigTestActivity activity = apply("5");

        assertEquals("5", ServerConfig.getInstance().getConfig(ServerConfig.STREAM_AD_INTERVAL).toString());
        assertTrue(activity.isFinishing());
    }
}
