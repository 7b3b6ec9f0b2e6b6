/*
 * Hosts tabs: createContentView2 inflates a layout with a MagicIndicator tab strip, a ViewPager
 * and an optional head ad. initPager then ties them together with a CommonPagerAdapter over the
 * fragments and titles lists. Subclasses fill those lists through getFragments and getTitles,
 * style the tabs in configureNavigator, then call initPager. onDestroyView drops the adapter and
 * removes the ad, so the next view builds its pager again.
 */
package com.melnodex.oldboy.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.view.ListHeadAd;
import com.melnodex.oldboy.ui.base.adapter.CommonPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * 拥有标签的帧布局
 */
public class BaseTabFragment extends LoadableFrg implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonPagerAdapter pagerAdapter;
    private CommonNavigator navigator;

    private ListHeadAd headAd;
    private LinearLayout contentLayout;
    private View bottomDivider;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();

    /**
     * ViewPager的预加载页数
     */
    protected int getOffscreenPageLimit() {
        return 1;
    }

    /**
     * Returns the live list that the pager adapter is later built on, so entries added here before
     * initPager become pages.
     */
    public List<Fragment> getFragments() {
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }
        return fragments;
    }

    public CommonNavigatorAdapter getNavigatorAdapter() {
        // Only valid after initPager has created the navigator.
        return navigator.getAdapter();
    }

    public View getBottomDivider() {
        return bottomDivider;
    }

    public MagicIndicator getMagicIndicator() {
        return magicIndicator;
    }

    public List<String> getTitles() {
        if (titles == null) {
            titles = new ArrayList<String>();
        }
        return titles;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public CommonPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public void initPager() {
        // Only the first call for each view builds the pager, so fill fragments and titles before calling it.
        if(pagerAdapter != null) return;

        pagerAdapter = new CommonPagerAdapter(this, fragments, titles);
        navigator = new CommonNavigator(getHostActivity());
        // Configured before it is set on the indicator, so the subclass's settings are in place
        // when the indicator first uses it.
        configureNavigator(navigator);
        magicIndicator.setNavigator(navigator);
        // Links the indicator to the pager, so page scrolls and selections move the tab strip.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setOffscreenPageLimit(getOffscreenPageLimit());
        // Registers this fragment for page events before the adapter is set; the empty callbacks
        // below can be overridden by subclasses.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    protected void configureNavigator(CommonNavigator navigator) {

    }

    @Override
    protected void loadNextPage() {

    }

    @Override
    protected void loadData() {
    }

    protected boolean isHeadAdEnabled() {
        return false;
    }

    @Override
    protected View createContentView2(ViewGroup container) {
        View view = getInflater().inflate(R.layout.fragment_tabpage_templete, container, false);
        contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.tabs);
        bottomDivider = view.findViewById(R.id.tab_bottom_divider);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        if (isHeadAdEnabled()) {
            // The ad is placed in the content layout using the arguments read into commonBean.
            headAd = new ListHeadAd(commonBean, contentLayout);
            headAd.updateAd();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the adapter lets initPager build again for the new view.
        pagerAdapter = null;
        if (headAd != null) {
            headAd.removeAd();
            headAd = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the head ad each time the fragment resumes.
        if (headAd != null)
            headAd.updateAd();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
