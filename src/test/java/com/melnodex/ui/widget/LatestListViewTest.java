/*
 * Drives LatestListView's pull-to-refresh with touch events sent straight to onTouchEvent. The
 * list counts a third of the finger's travel, so a move of one header height keeps the pull tip,
 * and a longer move switches the tip to release. Lifting the finger calls the refresh listener
 * once and pins the header at padding 0. finishRefresh then slides the header back to -header. The
 * second test checks that creating another list leaves one that is refreshing untouched.
 */
package com.melnodex.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melnodex.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LatestListViewTest {

    @Test
    public void pullPastTheHeaderAndReleaseRefreshesOnce() {
        int[] refreshes = new int[1];
        LatestListView list = shownList(refreshes);
        TextView tips = (TextView) list.headerLayout.findViewById(R.id.head_tipsTextView);
        // The header has a measured height only after shownList lays the list out in an activity;
        // a zero would make every drag distance meaningless.
        int header = list.headerLayout.getMeasuredHeight();
        assertTrue(header > 0);

        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 10 + header);         // a third of the header: not yet
        assertEquals("下拉刷新", tips.getText().toString());
        touch(list, MotionEvent.ACTION_MOVE, 10 + 3 * header + 30); // the drag counts a third
        assertEquals("松开刷新", tips.getText().toString());
        // A travel of 3 * header + 30, counted at a third, gives header + 10, which is past the
        // header's full height.
        touch(list, MotionEvent.ACTION_UP, 10 + 3 * header + 30);

        assertEquals(1, refreshes[0]);
        assertEquals("正在刷新...", tips.getText().toString());
        assertEquals(0, list.headerLayout.getPaddingTop());

        list.finishRefresh(true);
        // 700 ms of main-looper time lets the header's hide finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(-header, list.headerLayout.getPaddingTop());
    }

    @Test
    public void anotherListLeavesARefreshingOneRefreshing() {
        int[] refreshes = new int[1];
        LatestListView list = shownList(refreshes);
        int header = list.headerLayout.getMeasuredHeight();

        pullAndRelease(list, header);
        new LatestListView(list.getContext());   // as the next tab's list
        pullAndRelease(list, header);   // still refreshing: the pull is ignored

        assertEquals(1, refreshes[0]);
    }

    /** A two-row list on screen, counting its refreshes. */
    private static LatestListView shownList(int[] refreshes) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LatestListView list = new LatestListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        activity.setContentView(list);
        list.setOnRefreshListener(() -> refreshes[0]++);
        return list;
    }

    private static void pullAndRelease(LatestListView list, int header) {
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 10 + header);
        touch(list, MotionEvent.ACTION_MOVE, 10 + 3 * header + 30);
        touch(list, MotionEvent.ACTION_UP, 10 + 3 * header + 30);
    }

    private static void touch(LatestListView list, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 50, y, 0);
        list.onTouchEvent(event);
        event.recycle();
    }
}
