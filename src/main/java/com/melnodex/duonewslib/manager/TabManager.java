package com.melnodex.duonewslib.manager;

import android.support.annotation.NonNull;

import com.melnodex.duonewslib.DuoNewsLib;
import com.melnodex.duonewslib.bean.CategoryBean;
import com.melnodex.duonewslib.util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class TabManager {
    /**
     * One day in milliseconds: 1000*60*60*24 = 86,400,000. This still fits in an int.
     */
    private final long expireMillis = 1000 * 60 * 60 * 24;
    private final String timeKey = "key_tabs_time";
    private final List<CategoryBean> categories;

    private TabManager() {
        categories = new ArrayList<>();
    }

    /**
     * A missing stored time reads as 0, so the first check always counts as expired. This class
     * never writes timeKey.
     */
    private boolean isExpired() {
        long record = Preferences.getLong(timeKey, 0L);
        long now = System.currentTimeMillis();
        return now - record > expireMillis;
    }

    private void notifyUpdate() {

    }

    private boolean needsUpdate() {
        return false;
    }

    public static TabManager getInstance() {
        return TabManagerHolder.instance;
    }

    /**
     * The list is cleared and rebuilt on every call. Insertion order is the tab order.
     */
    private void loadCategories() {
        categories.clear();
        // 默认分类
        CategoryBean catAll = new CategoryBean("推荐", "__all__");
        CategoryBean catHot = new CategoryBean("热点", "news_hot");
        CategoryBean catVideo = new CategoryBean("视频", "video");
        CategoryBean catSociety = new CategoryBean("社会", "news_society");
        CategoryBean catEntertainment = new CategoryBean("娱乐", "news_entertainment");
        CategoryBean catTech = new CategoryBean("科技", "news_tech");
        CategoryBean catCar = new CategoryBean("汽车", "news_car");
        CategoryBean catFinance = new CategoryBean("财经", "news_finance");
        CategoryBean catMilitary = new CategoryBean("军事", "news_military");
        CategoryBean catSports = new CategoryBean("体育", "news_sports");
        CategoryBean catWorld = new CategoryBean("国际", "news_world");
        CategoryBean catHealth = new CategoryBean("健康", "news_health");
        CategoryBean catHouse = new CategoryBean("房产", "news_house");
        CategoryBean catCulture = new CategoryBean("人文", "news_culture");
        categories.add(catAll);
        // When video comes first it goes ahead of the recommended tab at index 0. Otherwise it is
        // second.
        if (DuoNewsLib.getInstance().isVideoFirst()) {
            categories.add(0, catVideo);
        } else {
            categories.add(catVideo);
        }
        categories.add(catEntertainment);
        categories.add(catSociety);
        categories.add(catHealth);
        categories.add(catCulture);
        categories.add(catHot);
        categories.add(catMilitary);
        categories.add(catSports);
        categories.add(catTech);
        categories.add(catCar);
        categories.add(catFinance);
        categories.add(catWorld);
        categories.add(catHouse);
    }

    /**
     * Categories are reloaded before the expiry check, so the list is always fresh even when no
     * update is signalled.
     */
    public void refresh() {
        loadCategories();
        if (isExpired() || needsUpdate()) {
            notifyUpdate();
        }
    }

    /**
     * Returns the live list. refresh clears and refills it in place, so holders see those changes.
     */
    @NonNull
    public List<CategoryBean> getCategories() {
        return categories;
    }

    /**
     * The instance is created on first getInstance, and class initialisation makes that
     * thread-safe.
     */
    private static class TabManagerHolder {
        private static TabManager instance = new TabManager();
    }
}
