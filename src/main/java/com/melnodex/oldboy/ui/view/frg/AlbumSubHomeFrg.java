/*
 * Shows the tabs for one repertory entry: newInstance packs the category bundle with the entry and
 * the nav categories, onViewInit reads them back, and loadNextPage turns nav ids 121 and 122 into
 * video-list tabs for the entry's full and excerpt lists before calling initPager. getTitle and
 * loadNextPage read repertory and navCategories, which stay null until onViewInit has read the
 * arguments. The title-bar button requests storage permission for the current video tab, and each
 * page switch sends an analytics event.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melnodex.oldboy.ui.utils.DensityUtils;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.CategoryBean;
import com.melnodex.oldboy.data.bean.RepertoryBean;
import com.melnodex.oldboy.thirdparty.indicator.SimpleNavigatorAdapter;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.base.BaseTabFragment;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;
import com.melnodex.ui.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class AlbumSubHomeFrg extends BaseTabFragment {
    private List<CategoryBean> navCategories;
    private RepertoryBean repertory;

    /**
     * The keys "repertory_data" and "nav" must match those read back in onViewInit; the category
     * fields come from the bean's own toBundle.
     */
    public static AlbumSubHomeFrg newInstance(CommonBean bean, ArrayList<CategoryBean> navCategories, RepertoryBean repertory) {
        AlbumSubHomeFrg frg = new AlbumSubHomeFrg();
        Bundle data = bean.toBundle();
        data.putParcelable("repertory_data", repertory);
        data.putParcelableArrayList("nav", navCategories);
        frg.setArguments(data);
        return frg;
    }

    @Override
    protected String getTitle() {
        // The bar title is the repertory entry's name rather than the category's.
        return this.repertory.getName();
    }

    @Override
    protected void onRightButtonReady() {
        this.rightButton.setVisibility(View.VISIBLE);
        // -2 is WRAP_CONTENT so the button sizes to its icon; the right padding is 10dp converted
        // to pixels.
        this.rightButton.getLayoutParams().width = -2;
        this.rightButton.setPadding(0, 0, DensityUtils.dip2px(getHostActivity(), 10.0f), 0);
        this.rightButton.setImageDrawable(ResourceUtils.getDrawable(getHostActivity(), "icon_download_all"));
    }

    @Override
    public void onPageSelected(int position) {
        // Positions past the titles list are skipped; the event maps both the rid as text and
        // "all" to the selected title.
        if (getTitles() != null && position < getTitles().size()) {
            Map<String, String> map = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            sb.append(this.commonBean.mRid);
            sb.append("");
            map.put(sb.toString(), getTitles().get(position));
            map.put("all", getTitles().get(position));
            UmengInit.Ins_Analytics.sendEvent("EVENT_REPERTORY_SUB_PAGE_EVENT", map);
        }
    }

    @Override
    protected void onShowHook() {
        // Only a VideoListFrg at the current position leads to the storage-permission request,
        // with that fragment handed to the listener.
        int current = getViewPager().getCurrentItem();
        if (getFragments() != null && getFragments().size() > current) {
            Fragment frag = getFragments().get(current);
            if (frag instanceof VideoListFrg) {
                PermissionHelper.requestStorageWithCheck(new AlbumSubHomePermissionListener(this, frag));
            } else {
                CustomToast.showLong("请切换到视频列表下载");
            }
        }
    }

    @Override
    protected void loadNextPage() {
        setState(STATE_SUCCESS);
        // Skips the rebuild when detached; titles and fragments are cleared first so a repeated
        // call replaces the tabs.
        if (isAdded()) {
            getTitles().clear();
            getFragments().clear();
            for (CategoryBean navBean : this.navCategories) {
                // key joins category, entry and nav names with spaces, and the path starts with
                // 103, the nav id AlbumHomeFrg maps to the repertory tab; e.g. rid 5, repertory id
                // 7 and nav id 121 give "103:5:7:121".
                String key = this.commonBean.mName + " " + this.repertory.getName() + " " + navBean.getName();
                StringBuilder subPath = new StringBuilder();
                subPath.append(103);
                subPath.append(":");
                subPath.append(this.commonBean.mRid);
                subPath.append(":");
                subPath.append(this.repertory.getRepertoryid());
                subPath.append(":");
                subPath.append(navBean.getId());
                // 121 lists the full videos, 122 the excerpts; other ids get no tab
                switch (navBean.getId()) {
                    case 121:
                        // Title and fragment are added in the same branch, so both lists keep the
                        // same length and order.
                        getTitles().add(navBean.getName());
                        getFragments().add(VideoListFrg.newRepertoryInstance(this.commonBean, this.repertory.getFull(), navBean, key, subPath.toString()));
                        break;
                    case 122:
                        getTitles().add(navBean.getName());
                        getFragments().add(VideoListFrg.newRepertoryInstance(this.commonBean, this.repertory.getExcerpts(), navBean, key, subPath.toString()));
                        break;
                }
            }
            initPager();
        }
    }

    @Override
    protected void configureNavigator(CommonNavigator navigator) {
        if (navigator != null) {
            navigator.setScrollPivotX(0.8f);
            navigator.setAdapter(new SimpleNavigatorAdapter(getViewPager(), getTitles()));
        }
    }

    @Override
    protected void onViewInit(View contentView) {
        // Arguments are read after the base setup; without arguments both fields stay unset.
        super.onViewInit(contentView);
        Bundle args = getArguments();
        if (args != null) {
            this.repertory = (RepertoryBean) args.getParcelable("repertory_data");
            this.navCategories = args.getParcelableArrayList("nav");
        }
    }
}
