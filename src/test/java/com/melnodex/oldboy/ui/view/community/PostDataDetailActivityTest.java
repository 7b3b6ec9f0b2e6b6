/*
 * Checks that launching the post-media detail screen with three images and index 1 opens the pager
 * on the second image. It also checks the view model's current media, the "n/total" counter and
 * the title for that image.
 */
package com.melnodex.oldboy.ui.view.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melnodex.common.ui.view.hvviewpager.HVViewPager;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.PostMediaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostDataDetailActivityTest {

    @Test
    public void pagerOpensOnTappedMedia() {
        List<PostMediaBean> media = new ArrayList<>();
        // Three image beans with ids 1 to 3, named 图片1 to 图片3.
        for (int i = 1; i <= 3; i++) {
            PostMediaBean bean = new PostMediaBean();
            bean.setId(i);
            bean.setType(2);
            bean.setName("图片" + i);
            bean.setUrl("http://127.0.0.1:1/p" + i + ".jpg");
            bean.setThumb("http://127.0.0.1:1/t" + i + ".jpg");
            media.add(bean);
        }
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 selects the second bean. The intent the launch starts is read back from the
        // shadow and used to build the real activity.
        PostDataDetailActivity.launch(list, 1, media);
        Intent started = shadowOf(list).getNextStartedActivity();

        PostDataDetailActivity activity =
                Robolectric.buildActivity(PostDataDetailActivity.class, started).setup().get();
        // Runs the tasks the activity posted during setup, such as the pager's move to the start
        // index.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ((HVViewPager) activity.findViewById(R.id.content_vp)).getCurrentItem());
        assertSame(media.get(1), activity.viewModel.currentMedia);
        // The counter shows index 1 as the 1-based position 2 of 3 items.
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.number_tv)).getText().toString());
        assertEquals("图片2", ((TextView) activity.findViewById(R.id.title_name_tv)).getText().toString());
    }
}
