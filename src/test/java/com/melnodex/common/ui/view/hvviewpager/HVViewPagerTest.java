/*
 * Builds an HVViewPager in a Robolectric activity with a five-item ListHVPagerAdapter whose
 * bindItem and prepareItem only record the items they get. Selecting a page must bind just that
 * page, prepare three items, and a later jump must bind just the new page.
 */
package com.melnodex.common.ui.view.hvviewpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.melnodex.common.collection.ListDataSource;
import com.melnodex.ui.utils.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HVViewPagerTest {

    @Test
    public void bindsOnlyTheSelectedPageAndPreparesItsNeighbours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> bound = new ArrayList<>();
        List<String> prepared = new ArrayList<>();
        ListHVPagerAdapter<String> adapter = new ListHVPagerAdapter<String>(activity,
                new ListDataSource<>(Arrays.asList("a", "b", "c", "d", "e")), android.R.layout.simple_list_item_1) {
            @Override
            protected void bindItem(ViewHolder holder, String item, int position) {
                bound.add(item);
            }

            @Override
            protected void prepareItem(ViewHolder holder, String item, int position) {
                prepared.add(item);
            }
        };
        HVViewPager pager = new HVViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(2);
        // Running the looper lets posted layout and page work finish before the lists are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("c"), bound);
        // Three prepared items at position 2 fit the selected page and its two neighbours, b and
        // d, though only the count is checked.
        assertEquals(3, prepared.size());

        // False turns off smooth scrolling, so d is bound with no animation left to run.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("c", "d"), bound);
    }
}
