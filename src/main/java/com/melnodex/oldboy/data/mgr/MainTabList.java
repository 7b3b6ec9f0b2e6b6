/*
 * Builds the main screen's tabs once, on the first getInstance call, as four parallel lists: page
 * class, tab bean, normal icon and pressed icon. Each add step appends to all four, so index i in
 * one list describes the same tab in the others. Channel tabs come first in a flavor-specific
 * order, then at most one special tab chosen from AdManager settings, and the mine tab always
 * comes last.
 */
package com.melnodex.oldboy.data.mgr;

import com.melnodex.duonewslib.ui.fragment.DuoNewsFragment;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.view.frg.HomeFrg;
import com.melnodex.oldboy.ui.view.frg.WebNewsFrg;
import com.melnodex.oldboy.ui.view.mine.MineHomeFrg;
import com.melnodex.oldboy.ui.view.youku.YkShortChannelFrg;

import java.util.ArrayList;
import java.util.List;

public class MainTabList {
    private static MainTabList instance;

    /**
     * These four lists must keep the same length and order; adding a tab means appending to each
     * of them.
     */
    private List<Class<?>> pageClasses = null;
    private List<CommonBean> tabItems = null;
    private List<Integer> iconNormalIds = null;
    private List<Integer> iconPressedIds = null;

    private MainTabList() {

    }

    public static MainTabList getInstance() {
        if (instance == null) {
            instance = new MainTabList();
            // buildTabs runs only here, so the tabs reflect the flavor and AdManager state at
            // first access and do not change afterwards.
            instance.buildTabs();
        }
        return instance;
    }

    private void addOperaTab() {
        pageClasses.add(HomeFrg.class);
        tabItems.add(new CommonBean(3, "戏曲红歌"));
        iconNormalIds.add(R.drawable.icon_opera_normal);
        iconPressedIds.add(R.drawable.icon_opera_pressed);
    }

    private void addDanceTab() {
        pageClasses.add(HomeFrg.class);
        tabItems.add(new CommonBean(1, "广场舞"));
        iconNormalIds.add(R.drawable.icon_dance_normal);
        iconPressedIds.add(R.drawable.icon_dance_pressed);
    }

    private void addHealthyTab() {
        pageClasses.add(HomeFrg.class);
        // The label depends on the flavor, so this channel tab reads differently in the taiji
        // build.
        tabItems.add(new CommonBean(2, AppFlavor.isTaiji() ? "太极" : "太极养生"));
        iconNormalIds.add(R.drawable.icon_healthy_normal);
        iconPressedIds.add(R.drawable.icon_healthy_pressed);
    }

    private void buildTabs() {
        pageClasses = new ArrayList<>();
        tabItems = new ArrayList<>();
        iconNormalIds = new ArrayList<>();
        iconPressedIds = new ArrayList<>();

        // 增加普通频道
        switch (AppFlavor.getFlavor()) {
            case AppFlavor.APP_PROD_OLDBOY:
                addDanceTab();
                addHealthyTab();
                addOperaTab();
                break;
            case AppFlavor.APP_PROD_OPERA:
                addOperaTab();
                addDanceTab();
                addHealthyTab();
                break;
            case AppFlavor.APP_PROD_TAIJI:
                addHealthyTab();
                addDanceTab();
                addOperaTab();
                break;
        }

        // 下面尝试增加一些特殊频道

        // 首先尝试增加优酷频道
        if (AdManager.getInstance().isYkShortVideoShow()) {
            pageClasses.add(YkShortChannelFrg.class);
            tabItems.add(new CommonBean(-14, "小视频"));
            iconNormalIds.add(R.drawable.icon_video_normal);
            iconPressedIds.add(R.drawable.icon_video_pressed);
        } else if (AdManager.getInstance().isNewsEnabled()) {
            String newsSrc = AdManager.getInstance().getEnableNewsSrc();
            if (newsSrc.equalsIgnoreCase("melnodex")) {
                pageClasses.add(DuoNewsFragment.class);
                tabItems.add(new CommonBean(5, "新闻热点"));
                iconNormalIds.add(R.drawable.icon_news_normal);
                iconPressedIds.add(R.drawable.icon_news_pressed);
            } else if (newsSrc.equalsIgnoreCase("bd")) {
                 pageClasses.add(WebNewsFrg.class);
                 tabItems.add(new CommonBean(5, "新闻热点"));
                 iconNormalIds.add(R.drawable.icon_news_normal);
                 iconPressedIds.add(R.drawable.icon_news_pressed);
            }
        }

        // Appended unconditionally after everything else, so the mine tab is always the last
        // index.
        pageClasses.add(MineHomeFrg.class);
        tabItems.add(new CommonBean(0, "我的"));
        iconNormalIds.add(R.drawable.icon_mine_normal);
        iconPressedIds.add(R.drawable.icon_mine_pressed);
    }

    /**
     * The getters return the lists themselves, so a caller that changes one changes it for every
     * other caller.
     */
    public List<Class<?>> getPageClasses() {
        return pageClasses;
    }

    public List<Integer> getIconNormalIds() {
        return iconNormalIds;
    }

    public List<CommonBean> getTabItems() {
        return tabItems;
    }

    public List<Integer> getIconPressedIds() {
        return iconPressedIds;
    }
}
