/*
 * Checks MainActivity's tab panel and pager: tab labels come in the flavor's order with the mine
 * tab last, panel and pager hold the same count, a tab tap moves the pager to that index, and a
 * rid in the launch intent opens its tab. tabText reads the label view inside one panel child.
 */
package com.melnodex.oldboy.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String tabText(MainActivity activity, int i) {
        ViewGroup panel = (ViewGroup) activity.findViewById(R.id.main_tab_panel);
        return ((TextView) panel.getChildAt(i).findViewById(R.id.textview)).getText().toString();
    }

    @Test
    public void showsTabsInFlavorOrderAndTapSwitchesPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup panel = (ViewGroup) activity.findViewById(R.id.main_tab_panel);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);

        // the taiji flavor: 太极 (rid 2), 广场舞 (rid 1), 戏曲红歌 (rid 3), ..., 我的 last
        assertEquals("太极", tabText(activity, 0));
        assertEquals("广场舞", tabText(activity, 1));
        assertEquals("戏曲红歌", tabText(activity, 2));
        assertEquals("我的", tabText(activity, panel.getChildCount() - 1));
        // One page per tab, so a tab's child index is also its page index.
        assertEquals(panel.getChildCount(), pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // The tap must switch the page at once, with no looper idling in between.
        panel.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void ridExtraOpensThatTab() {
        // the rid arrives before the tabs exist, so it is replayed once they are built
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_RID, 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);

        // rid 3 belongs to the third tab, so the pager ends at index 2.
        assertEquals(2, pager.getCurrentItem());
    }
}
