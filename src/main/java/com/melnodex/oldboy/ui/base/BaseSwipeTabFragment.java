/*
 * Shows a row of text tabs above a ViewPager, with an indicator bar under the tabs. setupTabs must
 * run before the content view is created. It copies titles and fragments from the TabInfo list,
 * sizes the tab array and builds the pager adapter. createContentView then uses all of these to
 * lay out the indicator, the tabs and the pager. Tab taps switch the pager page, and moveIndicator
 * animates the bar and swaps the tab colours.
 */
package com.melnodex.oldboy.ui.base;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.adapter.TabInfo;
import com.melnodex.oldboy.ui.base.adapter.CommonPagerAdapter;
import com.melnodex.oldboy.ui.view.MainActivity;

import com.melnodex.duonewslib.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 直接支持左右滑动的帧布局
 *
 */
public class BaseSwipeTabFragment extends BaseTitleFrg {

    protected ImageView leftIcon, rightIcon; //有两个图片

    private Resources resources;

    private ViewPager viewPager;
    private CommonPagerAdapter pagerAdapter;

    private ImageView bottomLine;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();
    private int currentIndex = 0;// 当前选中的Tab

    /**
     * Starts empty and is replaced in loadTabs by an array with one slot per title.
     */
    private TextView[] tabViews = {};

    private int tabWidth;

    /**
     * 放置标题标签
     */
    private void initTabs(View view) {
        LinearLayout tabsLayout = (LinearLayout) view.findViewById(R.id.titleTabsLayout);
        for (int i = 0; i < titles.size(); i++) {
            tabViews[i] = createTabView(i);
            tabViews[i].setOnClickListener(new TabClickListener(i));
            tabsLayout.addView(tabViews[i]);
        }

        // With a single title the tab row is hidden.
        if (titles.size() == 1) {
            tabsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        pagerAdapter.notifyDataSetChanged();

    }


    /**
     * 底部的指示条
     */
    private void initIndicator(View view) {
        /*** 设置滚动条 **/
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getActivity();
        activity = activity == null ? MainActivity.Instance : activity;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Each tab gets an equal share of the screen width, so 1080 px over 3 titles gives 360 px
        // each; with no titles the divisor is 1, so nothing divides by zero.
        tabWidth = metrics.widthPixels / (titles.size() == 0 ? 1 : titles.size());
        bottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);

        // The bar is one tab wide and 8 px high, aligned to the bottom of the bottom_dividing
        // view.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(tabWidth, 8);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bottom_dividing);
        bottomLine.setLayoutParams(lp);

    }

    /**
     * 初始化tab
     */
    public void setupTabs(List<TabInfo> tabs,int currentIndex) {
        loadTabs(tabs,currentIndex);
        // Hands the adapter the same fragments and titles lists that loadTabs just filled.
        pagerAdapter = new CommonPagerAdapter(this, fragments, titles);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected void loadTabs(List<TabInfo> tabs,int currentIndex) {
        this.currentIndex = currentIndex;
        if (tabs != null) {
            // Titles and fragments are appended, so calling this again adds to the tabs already
            // loaded; a null list leaves both lists and the tab array unchanged.
            for (TabInfo tabInfo : tabs) {
                titles.add(tabInfo.title);
                fragments.add(tabInfo.fragment);
            }
            tabViews = new TextView[titles.size()];
        }
    }

    private TextView createTabView(int currentIndex) {
        FragmentActivity activity = getActivity();
        activity = activity == null ? MainActivity.Instance : activity;

        TextView tabView = new TextView(activity);

        // The width weight of 1.0 lets the tabs share the row equally.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        tabView.setLayoutParams(param);
        // The tab at the stored current index starts in the selected colour and the others in the
        // normal one.
        if (currentIndex == this.currentIndex) {
            tabView.setTextColor(resources.getColor(R.color.tab_select_color));
        } else {
            tabView.setTextColor(resources.getColor(R.color.tab_normal_color));
        }
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tabView.setGravity(Gravity.CENTER);
        tabView.setText(titles.get(currentIndex));
        tabView.setTypeface(Typeface.SERIF, Typeface.BOLD);
        return tabView;
    }

    /**
     * 填充整个Fragment的容器
     */
    @Override
    protected final View createContentView(ViewGroup container) {
        View contentView = getInflater().inflate(R.layout.fragment_swipetab_templete, container, false);

        // resources must be set before initTabs, because createTabView reads the tab colours from
        // it.
        resources = getResources();
        /**设置指示条*/
        initIndicator(contentView);

        /**初始化标题栏*/
        initTabs(contentView);

        /** 初始化ViewPager */
        initViewPager(contentView);

        return contentView;
    }

    /**
     * 动态改变title的颜色和标准的动画
     */
    private void moveIndicator(int index) {
        // Moves the bar from the old tab's left edge to the new one's: with 360 px tabs, going
        // from tab 0 to tab 2 animates from 0 to 720 px over 150 ms.
        int startPosition = currentIndex * tabWidth;// 左边界的像素位置
        int endPosition = tabWidth * index;
        Animation translate = new TranslateAnimation(startPosition, endPosition, 0, 0);
        tabViews[currentIndex].setTextColor(resources.getColor(R.color.tab_normal_color));
        tabViews[index].setTextColor(resources.getColor(R.color.tab_select_color));
        // currentIndex is updated only after the old tab's colour is reset, since that step needs
        // the old index.
        currentIndex = index;
        translate.setFillAfter(true);// 设置一个动画效果执行完毕后，View对象保留在终止的位置。
        translate.setDuration(150);
        bottomLine.startAnimation(translate);
    }

    protected void selectTab(String title) {
        // Picks the first page whose adapter title equals the given text; does nothing when the
        // adapter or pager is missing or the title is empty.
        if (pagerAdapter != null && viewPager != null && !StringUtils2.isEmpty(title)) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                CharSequence str = pagerAdapter.getPageTitle(i);
                if (title.equals(str)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    public class TabClickListener implements View.OnClickListener {
        private int index = 0;

        public TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Only changes the page, and the pager scrolls to the tapped tab's fragment.
            viewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int positon, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
