/*
 * Hosts the news tabs. initViews finds the pager and tab strip, colours the status bar, search bar
 * and tab text from DuoNewsLib, and then setupViewPager loads the category list from TabManager
 * and gives the pager an adapter that makes one NewsFragment per category. PageChangeListener
 * reads the same categories field to report tab selections. A download-complete receiver is
 * registered on the host activity when the layout id is requested and unregistered in
 * onDestroyView. onResume, onPause and setUserVisibleHint together keep the Analytics2 page start
 * and end calls paired.
 */
package com.melnodex.duonewslib.ui.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melnodex.duonewslib.DuoNewsLib;
import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.analytics.Analytics2;
import com.melnodex.duonewslib.base.BaseFragment;
import com.melnodex.duonewslib.bean.CategoryBean;
import com.melnodex.duonewslib.manager.ListenerRegistry;
import com.melnodex.duonewslib.manager.TabManager;
import com.melnodex.duonewslib.receiver.DownloadCompleteReceiver;
import com.melnodex.duonewslib.ui.activity.SearchActivity;
import com.melnodex.oldboy.log.DebugLog;

import java.util.List;

public class DuoNewsFragment extends BaseFragment {

    private ViewPager viewPager;

    private TabLayout tabLayout;

    /**
     * Package-private so PageChangeListener can read it. It is null until setupViewPager runs, and
     * the adapter indexes it by page position.
     */
    List<CategoryBean> categories;

    /**
     * True between a logged page start and its page end; onPause only ends the page while it is
     * set.
     */
    private boolean isVisibleNow;

    private DownloadCompleteReceiver downloadReceiver;


    @Override
    protected int getLayoutId() {
        // Registration happens on the layout request, before initViews runs, and is skipped when
        // the inherited activity field is null.
        registerDownloadReceiver();
        return R.layout.fragment_duo_news;
    }

    private void setupViewPager() {
        categories = TabManager.getInstance().getCategories();

        viewPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager()));
    }

    private void registerDownloadReceiver() {
        final Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        downloadReceiver = new DownloadCompleteReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.registerReceiver(downloadReceiver, filter);
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findView(R.id.duo_news_view_pager);
        tabLayout = (TabLayout) findView(R.id.duo_news_tab);

        final Activity activity = getActivity();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(
                activity.getResources().getColor(DuoNewsLib.getInstance().getSearchBarColorRes()));
        }

        // the search bar, in the theme colour the status bar takes, opens the news search
        View searchBar = findView(R.id.duo_news_search_bar);
        searchBar.setBackgroundResource(DuoNewsLib.getInstance().getSearchBarColorRes());
        searchBar.setOnClickListener(v -> openSearch());

        if (activity != null) {
            tabLayout.setTabTextColors(
                activity.getResources().getColor(DuoNewsLib.getInstance().getTabTextColorRes()),
                activity.getResources().getColor(DuoNewsLib.getInstance().getTabSelectedTextColorRes()));
        }

        // Keeps up to five pages on each side of the current one alive, so neighbouring category
        // feeds keep their views while the user swipes.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // Must run after the views are found, since it sets the adapter on viewPager and fills
        // categories.
        setupViewPager();
    }

    public void refreshIfVisible() {
        // Acts only while the view exists and the fragment is shown to the user. Each NewsFragment
        // adds itself to this registry while it has a view, and its onChanged scrolls to the top
        // and refreshes.
        if (isViewCreated && isUserVisible) {
            ListenerRegistry.getInstance().notifyListeners();
        }
    }

    @Override
    protected void onLazyInit() {
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // Drops all NewsFragment listeners at once when the host goes, in addition to each page
        // removing itself in its own onDestroyView.
        ListenerRegistry.getInstance().clearListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        final Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        // Pairs with registerDownloadReceiver and is likewise skipped when the activity field is
        // null.
        activity.unregisterReceiver(downloadReceiver);
    }

    private void openSearch() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        startActivity(intent);

        final Activity activity = getActivity();
        if (activity != null) {
            // Passing 0 for both animations starts SearchActivity with no transition.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Without this guard, pausing a hidden fragment or calling setUserVisibleHint(false) would
        // log a page end with no matching start.
        if (isVisibleNow) {
            isVisibleNow = false;

            Analytics2.onPageEnd("DuoNewsFragment");
            DebugLog.debug("visible", "DuoNewsFragment invisible");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a fragment whose visible hint is set starts a page view, so an instance that is
        // resumed but not visible logs nothing.
        if (getUserVisibleHint()) {
            isVisibleNow = true;

            Analytics2.onPageStart("DuoNewsFragment");
            DebugLog.debug("visible", "DuoNewsFragment visible");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Turns visibility changes into the same start and end logging. Becoming visible while
        // resumed starts a page view, and any other change ends one if it is open. For example, a
        // hint of true before the fragment is resumed goes to onPause, which does nothing because
        // isVisibleNow is still false.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else {
            onPause();
        }
    }

    /**
     * FragmentStatePagerAdapter may destroy pages that fall outside the offscreen limit and later
     * recreate them through getItem.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        CategoryPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The "category" key and "name" label set here are read back by
            // NewsFragment.getLayoutId.
            NewsFragment newsFragment = new NewsFragment();
            Bundle args = new Bundle();
            args.putString("category", categories.get(position).getKey());
            args.putString("name", categories.get(position).getName());
            newsFragment.setArguments(args);
            return newsFragment;
        }

        /**
         * Supplies the tab labels once the tab strip is bound to the pager.
         */
        @Override public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }
    }
}
