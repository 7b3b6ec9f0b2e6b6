/*
 * A two-tab container built in loadNextPage. If the fragment is added, it clears and rebuilds the
 * pager with a TestVideoFrg in mode 1 and one in mode 2, both made from the same commonBean and
 * titled from titles2. configureNavigator hands the title navigator the view pager, the titles and
 * selectedPages.
 */
package com.melnodex.oldboy.test;

import com.melnodex.oldboy.thirdparty.indicator.TitleNavigatorAdapter;
import com.melnodex.oldboy.ui.base.BaseTabFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class UpdateServiceDataFrg extends BaseTabFragment {

    private String[] titles2 = {"最新","不属专辑数据"};
    private TestVideoFrg latestFrg;
    private TestVideoFrg unattachedFrg;
    private List<Integer> selectedPages = new ArrayList<>();

    @Override
    protected String getTitle() {
        return "运营";
    }

    @Override
    protected int getOffscreenPageLimit() {
        // More than 5 fragments gives 4, and 3 to 5 fragments gives size minus 1. Anything else
        // gives 1, which covers the two tabs built here.
        int index = 1;
        if (getFragments().size() > 5){
            return 4;
        }else if (getFragments().size() > 2){
            return getFragments().size()-1;
        }
        return index;
    }

    @Override
    protected boolean isHeadAdEnabled() {
        return false;
    }


    @Override
    protected void configureNavigator(CommonNavigator navigator) {
        if (navigator != null){
            navigator.setAdjustMode(true);
            navigator.setAdapter(new TitleNavigatorAdapter(getViewPager(), getTitles(), selectedPages));
        }
    }

    @Override
    protected void onRightButtonReady() {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    protected void loadNextPage() {
        // The state becomes success even when the fragment is not added and nothing is built.
        setState(STATE_SUCCESS);
        if (!isAdded()){
            return;
        }
        // Clearing first keeps repeated calls from duplicating tabs.
        getFragments().clear();
        getTitles().clear();
        latestFrg = TestVideoFrg.newInstance(commonBean, 1);
        unattachedFrg = TestVideoFrg.newInstance(commonBean, 2);
        getFragments().add(latestFrg);
        getFragments().add(unattachedFrg);
        // Titles are added in the same order as the fragments, so title i labels fragment i.
        getTitles().addAll(Arrays.asList(titles2));
        initPager();
    }



    @Override
    protected void onShowHook() {

    }



}
