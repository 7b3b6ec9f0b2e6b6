package com.melnodex.oldboy.ui.view.youku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YkShortDetailActivityTest {

    @Rule
    public ShortVideoFixture fixture = new ShortVideoFixture();

    @Test
    public void shortVideoPlaysItsPlatformStreams() throws Exception {
        fixture.media("yk2-0.mp4", 215000);
        YkShortDetailActivity activity = fixture.open("yk2");

        assertTrue(activity.youkuPlayer.isPlaying());
        assertEquals(215000, activity.youkuPlayer.getDuration());
    }
}
