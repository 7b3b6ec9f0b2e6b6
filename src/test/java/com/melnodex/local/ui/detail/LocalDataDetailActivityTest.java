/*
 * Walks the local media picker through its preview screen, with the fake MediaStore provider from
 * LocalDataActivityTest supplying files. A tap on the first grid cell starts
 * LocalDataDetailActivity. Paging and checking an item there must then show on the picker's
 * confirm label and reach the result listener. The config reaches the activity as a ConfigRegistry
 * id carried in the intent.
 */
package com.melnodex.local.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melnodex.common.util.ConfigRegistry;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.componentbase.local.model.LocalDataConfig;
import com.melnodex.local.R;
import com.melnodex.local.ui.local.LocalDataActivity;
import com.melnodex.local.ui.local.LocalDataActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalDataDetailActivityTest {

    @Test
    public void previewPagesThroughTheGridAndItsCheckCountsForConfirm() throws Exception {
        // Registers the fake under the authority "media", so the picker's MediaStore queries reach
        // it.
        Robolectric.setupContentProvider(LocalDataActivityTest.FakeMediaProvider.class, "media");
        List<LocalData> result = new ArrayList<>();
        // maxCount 9 sets the denominator of the confirm label. minVideoSize 100 leaves out
        // tiny.mp4 (size 10), which leaves three cells.
        LocalDataConfig config = new LocalDataConfig.Builder()
                .selectMode(1).addMediaType(1).addMediaType(2).maxCount(9).minVideoSize(100)
                .resultListener((c, data) -> result.addAll(data)).build();
        // ConfigRegistry.put returns an int id, and the picker looks the config up by that id.
        Intent intent = new Intent().putExtra("key_config_identify", ConfigRegistry.put(config));
        LocalDataActivity picker = Robolectric.buildActivity(LocalDataActivity.class, intent).setup().visible().get();
        RecyclerView grid = picker.findViewById(R.id.list_rv);
        // Polls up to 500 times, 10 ms apart, until three cells are laid out. It gives up quietly,
        // and the later asserts catch a short grid.
        for (int i = 0; i < 500 && grid.getChildCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // a tap on the first cell opens the preview of the whole grid (a.mp4, b.jpg, c.jpg)
        grid.getChildAt(0).performClick();
        Intent preview = shadowOf(picker).getNextStartedActivity();
        LocalDataDetailActivity detail = Robolectric.buildActivity(LocalDataDetailActivity.class, preview).setup().get();
        TextView index = detail.findViewById(R.id.local_detail_index_tv);
        // The index label is position plus one over the count: page 0 of 3 shows 1/3.
        assertEquals("1/3", index.getText().toString());
        ((ViewPager) detail.findViewById(R.id.local_detail_pager)).setCurrentItem(1);
        // Moving the pager to page 1 updates the label at once.
        assertEquals("2/3", index.getText().toString());
        CheckBox check = detail.findViewById(R.id.local_detail_check_cb);
        check.performClick();
        assertTrue(check.isChecked());

        // back on the grid the choice counts and confirm hands it over
        TextView confirm = picker.findViewById(R.id.confirm_tv);
        // Checking b.jpg in the preview counts on the picker too: 1 chosen of maxCount 9.
        assertEquals("完成(1/9)", confirm.getText().toString());
        confirm.performClick();
        assertEquals(1, result.size());
        // Page 1 is the second cell, b.jpg, because the grid lists videos before images.
        assertEquals("/sdcard/Pictures/b.jpg", result.get(0).getPath());
    }
}
