/*
 * Checks NavigationUtils' page stack on MainActivity: showing a second fragment hides the first,
 * and popMainFragment removes the top page, shows the first again and makes it the top fragment.
 * The stack is cleared first so pages left from the activity's setup do not count.
 */
package com.melnodex.oldboy.ui.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationUtilsTest {

    @Test
    public void aNewPageHidesThePageBelowAndBackShowsItAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationUtils.clearFragmentStack();
        Fragment first = new Fragment();
        Fragment second = new Fragment();

        NavigationUtils.showMainFragmentNoAnim(first, "first");
        // Pending transactions are run after each step so isHidden reflects that step before the
        // next page is added.
        activity.getSupportFragmentManager().executePendingTransactions();
        NavigationUtils.showMainFragmentNoAnim(second, "second");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(first.isHidden());
        assertFalse(second.isHidden());

        assertTrue(NavigationUtils.popMainFragment());
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(first.isHidden());
        assertSame(first, NavigationUtils.getTopFragment());
    }
}
