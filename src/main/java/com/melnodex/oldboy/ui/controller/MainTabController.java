/*
 * Builds the main screen's bottom tab strip and its paged content from MainTabList, and keeps the
 * tab highlight, page and dock badge in step. attach must be called first: it stores the activity,
 * builds the tabs and pager, then registers for the download queue changes that drive the badge.
 * Tabs can be chosen by click, by position or by rid. A rid asked for before the tabs exist is
 * held and applied when initTabs finishes.
 */
package com.melnodex.oldboy.ui.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.listener.DownloadListener2;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.IntEvent;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.MainTabList;
import com.melnodex.oldboy.ui.adapter.TabsAdapter;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainTabController implements View.OnClickListener {
    private static final String TAG = "J";
    private LayoutInflater inflater;
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    public View dockView;
    CustomViewPager viewPager;
    private TabsAdapter tabsAdapter = null;
    private List<Class<?>> fragmentClasses = null;
    List<CommonBean> beans = new ArrayList();
    private List<Integer> unselectedIcons = new ArrayList();
    private List<Integer> selectedIcons = new ArrayList();
    private List<View> tabViews = new ArrayList();
    private LinearLayout tabPanel;
    private int selectedColor = ContextCompat.getColor(App.getInstance(), R.color.main_tab_text_pressed);
    private int normalColor = ContextCompat.getColor(App.getInstance(), R.color.main_tab_text_normal);
    /**
     * Holds a rid, not a position; -1 means nothing is pending.
     */
    private int pendingIndex = -1;
    private boolean isReady = false;
    /**
     * Counts only the tabs built for non-null beans. It is also each tab view's click tag and the
     * bound checked in selectTab.
     */
    int tabCount = 0;
    private boolean hasLoadedDownloads = false;
    TabHost.OnTabChangeListener tabChangeListener = null;
    private DownloadListener2 downloadListener = new TabSwipeHandler(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);



    final void updateTabStates(int selectedIndex) {
        for (int i = 0; i < this.tabViews.size(); i++) {
            ImageView tabIcon = (ImageView) this.tabViews.get(i).findViewById(R.id.imageview);
            TextView tabLabel = (TextView) this.tabViews.get(i).findViewById(R.id.textview);
            tabLabel.setTextColor(i == selectedIndex ? this.selectedColor : this.normalColor);
            // The same i indexes the views and both icon lists, so each icon list needs at least
            // as many entries as there are tab views.
            tabIcon.setImageResource((i == selectedIndex ? this.selectedIcons : this.unselectedIcons).get(i).intValue());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag is the tab position set in initTabs. A missing or non-numeric tag is caught
            // and only logged.
            int index = Integer.parseInt(v.getTag().toString());
            selectTab(index);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    private void selectPendingTab() {
        int i = this.pendingIndex;
        // Tab 0 is selected first, so a pending rid that matches no tab leaves the first tab
        // shown.
        selectTab(0);
        if (i != -1) {
            scrollToRid(i);
            this.pendingIndex = -1;
        }
    }

    private void scrollToRid(int rid) {
        // The first bean whose rid matches wins; no match changes nothing.
        for (int i = 0; i < this.beans.size(); i++) {
            if (this.beans.get(i).mRid == rid) {
                selectTab(i);
                return;
            }
        }
    }

    private View createTabView(int index) {
        View tabView = this.inflater.inflate(R.layout.main_tab_item, null);
        ((TextView) tabView.findViewById(R.id.textview)).setText(this.beans.get(index).mName);
        return tabView;
    }

    private void initTabs() {
        this.inflater = LayoutInflater.from(this.activity);
        this.tabPanel = (LinearLayout) this.activity.findViewById(R.id.main_tab_panel);
        this.viewPager = (CustomViewPager) this.activity.findViewById(R.id.main_pager);
        this.viewPager.setCanScroll(false);
        // With swiping off, pages change only through tab selection. Up to five pages on each side
        // stay alive.
        this.viewPager.setOffscreenPageLimit(5);
        // Width 0 with weight 1 and MATCH_PARENT height makes every tab take an equal share of the
        // panel width.
        LinearLayout.LayoutParams tabButtonParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        this.fragmentClasses = MainTabList.getInstance().getPageClasses();
        this.beans = MainTabList.getInstance().getTabItems();
        this.unselectedIcons = MainTabList.getInstance().getIconNormalIds();
        this.selectedIcons = MainTabList.getInstance().getIconPressedIds();
        this.tabCount = 0;
        this.tabViews.clear();
        this.tabPanel.removeAllViews();
        // Set before the final selection, so selectRid calls from here on scroll at once instead
        // of queuing.
        this.isReady = true;
        this.tabsAdapter = new TabsAdapter(MainActivity.getInstance(), this.activity.getSupportFragmentManager(), this.viewPager);
        // Loops over the page classes, so beans must be at least as long. A null bean skips both
        // its tab view and its page.
        for (int i = 0; i < this.fragmentClasses.size(); i++) {
            CommonBean bean = this.beans.get(i);
            if (bean != null) {
                View tabView = createTabView(i);
                tabView.setTag(Integer.valueOf(this.tabCount));
                tabView.setOnClickListener(this);
                this.tabViews.add(tabView);
                this.tabPanel.addView(tabView, tabButtonParams);
                if (bean.mRid == 0) {
                    // The tab with rid 0 carries the download dock badge; if several tabs have rid
                    // 0, the last one is kept.
                    this.dockView = tabView.findViewById(R.id.dock_tv);
                }
                TabsAdapter tabsAdapter = this.tabsAdapter;
                tabsAdapter.addTab(bean.mName, bean.mName, this.fragmentClasses.get(i), bean.toBundle());
                this.tabCount++;
            }
        }
        this.viewPager.setAdapter(this.tabsAdapter);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        selectPendingTab();
    }

    public void attach(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = this.activity.getSupportFragmentManager();
        initTabs();
        // Registered after initTabs because TabSwipeHandler reads the pager and beans that
        // initTabs sets up.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_DOWNLOAD, this.downloadListener);
    }

    private void selectTab(int index) {
        if (index >= 0 && index < this.tabCount && index < this.tabsAdapter.getCount() && index < this.beans.size()) {
            int current = this.viewPager.getCurrentItem();
            this.viewPager.setCurrentItem(index);
            updateTabStates(index);
            // current is read before setCurrentItem, so a tap on the tab already shown is detected
            // and posts its rid as an IntEvent.
            if (index == current) {
                EventBusHelper.post(new IntEvent(this.beans.get(index).mRid));
            }
        }
    }

    public void updateDock() {
        // Runs once per controller; later calls do nothing even if the unfinished count changes.
        if (!this.hasLoadedDownloads) {
            setDockVisible(DownloadManager2.getInstance().getUnfinishedCount());
            this.hasLoadedDownloads = true;
        }
    }

    public void setTabChangeListener(TabHost.OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void selectRid(int rid) {
        if (this.isReady) {
            scrollToRid(rid);
        } else {
            // Before attach, only the latest requested rid is kept.
            this.pendingIndex = rid;
        }
    }

    final void setDockVisible(int count) {
        View view = this.dockView;
        if (view != null) {
            if (count == 0) {
                // 4 is View.INVISIBLE, which keeps the badge's space. Any non-zero count, negative
                // included, shows the badge with 0, View.VISIBLE.
                view.setVisibility(4);
            } else {
                view.setVisibility(0);
            }
        }
    }

    public void showFragment(int containerId, Fragment fragment, String tag) {
        if (this.currentFragment != fragment) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            Fragment previous = this.currentFragment;
            if (previous != null) {
                transaction.hide(previous);
            }
            // When a fragment with this tag already exists, the passed fragment is shown, not the
            // one found. commitAllowingStateLoss lets this run even after state was saved.
            if (this.fragmentManager.findFragmentByTag(tag) == null) {
                transaction.add(containerId, fragment, tag);
            } else {
                transaction.show(fragment);
            }
            transaction.commitAllowingStateLoss();
            this.currentFragment = fragment;
        }
    }
}
