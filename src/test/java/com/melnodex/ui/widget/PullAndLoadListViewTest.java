/*
 * Calls onScroll directly with the last of 4 rows visible to act as reaching the end, and counts
 * the onLoadMore calls. Nothing loads while hasMore is false. Once it is set, the first scroll to
 * the end loads and the second does not, because a load is under way. setLoadState(false) clears
 * that, so the next scroll to the end loads again.
 */
package com.melnodex.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullAndLoadListViewTest {

    @Test
    public void loadStateGatesTheLoadMoreCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullAndLoadListView listView = new PullAndLoadListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        final int[] loads = new int[1];
        listView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }

            @Override
            public void onYoukuSearchClick() {
            }
        });

        // no more pages: reaching the end asks for nothing
        listView.onScroll(listView, 0, 4, 4);
        assertEquals(0, loads[0]);

        listView.setHasMore(true);
        // First visible 0 plus 4 visible equals the total of 4, so the last row is on screen.
        listView.onScroll(listView, 0, 4, 4);
        listView.onScroll(listView, 0, 4, 4);
        assertEquals(1, loads[0]);

        // a failed page clears the state, so the next scroll to the end asks again
        listView.setLoadState(false);
        listView.onScroll(listView, 0, 4, 4);
        assertEquals(2, loads[0]);
    }
}
