/*
 * Checks that the video controller from PlaybackManager opens VideoPlayActivity on the chosen
 * item, switches the media type to video and keeps the whole list. It also checks that an empty
 * list opens nothing and returns false. setUp builds MainActivity first, because the started
 * activities are read from its shadow.
 */
package com.melnodex.oldboy.media.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackControllerTest {
    private MainActivity main;
    private final List<CommonBean> videos = new ArrayList<>();

    @Before
    public void setUp() {
        // The started activity is read from this activity's shadow, so it has to exist before
        // playFromList.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int rid = 1; rid <= 3; rid++) {
            CommonBean bean = new CommonBean();
            bean.mRid = rid;
            bean.mName = "video " + rid;
            bean.mDUrl = "http://127.0.0.1/video/" + rid + ".mp4";
            videos.add(bean);
        }
    }

    @Test
    public void playFromListOpensTheVideoScreenOnTheChosenItem() {
        // Index 2 is the third video, rid 3.
        assertTrue(PlaybackManager.getVideoController().playFromList(null, videos, 2));

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PlaybackManager.MEDIA_VIDEO, PlaybackManager.getMediaType());
        // The controller keeps all three videos, not just the chosen one.
        assertEquals(3, PlaybackManager.getVideoController().getPlaylist().size());
        assertEquals(3, PlaybackManager.getVideoController().getPlayingRid());
    }

    @Test
    public void anEmptyListOpensNothing() {
        // The empty list yields false and no started activity.
        assertFalse(PlaybackManager.getVideoController().playFromList(null, new ArrayList<CommonBean>(), 0));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
