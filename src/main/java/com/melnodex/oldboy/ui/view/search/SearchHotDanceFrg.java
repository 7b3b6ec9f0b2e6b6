/*
 * Shows two pages in a ViewPager under two tabs: a hot-keyword list at index 0 and a dance-music
 * list at index 1. Tab taps move the pager and swipes update the flags, and both paths end in
 * updateTabs, which repaints the tabs from hotSelected. A key listener handed in before the view
 * exists is kept and given to the keyword page when the pages are built.
 */
package com.melnodex.oldboy.ui.view.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.ui.base.BaseFragment;
import com.melnodex.oldboy.ui.base.adapter.CommonPagerAdapter;
import com.melnodex.oldboy.ui.view.frg.DanceMusicFrg;

import java.util.ArrayList;
import java.util.List;

public class SearchHotDanceFrg extends BaseFragment {

    ViewPager viewPager;

    private TextView hotTab;

    private TextView newTab;

    private SearchHotKeyFrg.OnKeyClickListener keyListener;
    boolean hotSelected = true;
    boolean newTabSelected = false;
    private SearchHotKeyFrg keyFrg;
    private DanceMusicFrg musicFrg;
    private List<Fragment> pages;

    /**
     * Resets both tabs to the unselected look, then highlights one; only hotSelected decides
     * which.
     */
    public void updateTabs() {
        setTabTextColor(hotTab, R.color.dark_text_1);
        setTabTextColor(newTab, R.color.dark_text_1);
        hotTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_search_un_selector));
        newTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_search_un_selector));
        if (hotSelected) {
            setTabTextColor(hotTab, R.color.theme_color);
            hotTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_search_selector));
        } else {
            setTabTextColor(newTab, R.color.theme_color);
            newTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_search_selector));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_search_dance_music, container, false);
        bindViews(v);
        return v;
    }

    /**
     * The tabs are looked up before updateTabs runs, since it colors them. The order of the page
     * list must match the indices used by the tab clicks and onPageSelected.
     */
    private void bindViews(View v) {
        viewPager = v.findViewById(R.id.viewPager);
        hotTab = v.findViewById(R.id.tv_hot);
        newTab = v.findViewById(R.id.tv_new);
        updateTabs();
        keyFrg = new SearchHotKeyFrg();
        musicFrg = DanceMusicFrg.newInstance(false);
        pages = new ArrayList<>();
        pages.add(keyFrg);
        pages.add(musicFrg);
        viewPager.setAdapter(new CommonPagerAdapter(this, pages, null));
        viewPager.setCurrentItem(0);
        // Covers a listener set before the view was created, when keyFrg did not yet exist.
        if (keyListener != null) {
            keyFrg.setListener(keyListener);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 counts as the second tab.
                if (position == 0) {
                    hotSelected = true;
                    newTabSelected = false;
                } else {
                    hotSelected = false;
                    newTabSelected = true;
                }
                updateTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        hotTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the item also fires onPageSelected, which sets the same flags, so the
                // tabs end up the same either way.
                viewPager.setCurrentItem(0);
                hotSelected = true;
                newTabSelected = false;
                updateTabs();
            }
        });

        newTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
                hotSelected = false;
                newTabSelected = true;
                updateTabs();
            }
        });
    }

    public void setTabTextColor(TextView tv, int color) {
        // Resolves the color through the context held in AppRuntimeState.MainActivity rather than
        // this fragment's own, so that field must be set before the tabs are painted.
        tv.setTextColor(ContextCompat.getColor(AppRuntimeState.MainActivity, color));
    }

    /**
     * Before the view exists keyFrg is null, so the listener is only stored here and applied in
     * bindViews; once the view exists it is also passed on at once.
     */
    public void setKeyListener(SearchHotKeyFrg.OnKeyClickListener listener) {
        if (keyFrg != null) {
            keyFrg.setListener(listener);
        }
        keyListener = listener;
    }
}
