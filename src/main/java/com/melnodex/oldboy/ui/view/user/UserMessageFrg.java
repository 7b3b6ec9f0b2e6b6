/*
 * Tab container for the message screen that shows a single page. loadNextPage marks the state
 * successful and hides the tab indicator and its divider. It then resets the title and fragment
 * lists to one default title and one UserMessageSubFrg for the common message category, and builds
 * the pager. configureNavigator binds an adjust-mode indicator to the same pager and titles.
 */
package com.melnodex.oldboy.ui.view.user;

import android.os.Bundle;
import android.view.View;

import com.melnodex.oldboy.thirdparty.indicator.TabIndicatorAdapter;
import com.melnodex.oldboy.ui.base.BaseTabFragment;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;

import java.util.Arrays;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class UserMessageFrg extends BaseTabFragment {
    public static final int PAGE_FRAGMENT_COMMON_MESSAGE = 1;
    public static final int PAGE_FRAGMENT_SYSTEM_MESSAGE = 2;
    /**
     * Its single entry gives one tab, matching the one fragment added in loadNextPage.
     */
    private String defaultTabTitles[] = {""};

    public static UserMessageFrg newInstance() {
        UserMessageFrg frag = new UserMessageFrg();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void configureNavigator(CommonNavigator commonNavigator) {
        if (commonNavigator != null) {
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new TabIndicatorAdapter(getViewPager(), getTitles()));
        }
    }

    @Override
    protected void goBack() {
        if (!NavigationUtils.popFragment(getHostActivity()) && !(getHostActivity() instanceof MainActivity)) {
            getHostActivity().finish();
        }
    }

    @Override
    protected void loadNextPage() {
        setState(STATE_SUCCESS);
        getMagicIndicator().setVisibility(View.GONE);
        getBottomDivider().setVisibility(View.GONE);
        // Both lists are cleared first, so repeated calls keep one title per fragment instead of
        // adding duplicates.
        getTitles().clear();
        getFragments().clear();
        getTitles().addAll(Arrays.asList(defaultTabTitles));
        // PAGE_FRAGMENT_COMMON_MESSAGE is used as both the page id and the message category.
        getFragments().add(UserMessageSubFrg.newInstance(PAGE_FRAGMENT_COMMON_MESSAGE, PAGE_FRAGMENT_COMMON_MESSAGE));
        initPager();
    }

    @Override
    protected String getTitle() {
        return "";
    }
}
