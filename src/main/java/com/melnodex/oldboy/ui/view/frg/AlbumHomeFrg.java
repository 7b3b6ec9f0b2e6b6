/*
 * Builds the tabbed home for one category: loadNextPage marks the fragment successful and fetches
 * the category's navigation list, and handleHomeData turns each recognised nav entry into a tab
 * fragment plus title before calling initPager. specialTabIndexes records which tab positions hold
 * the repertory, artist and category-video tabs, and configureNavigator hands it with the titles
 * to the tab strip adapter. onShowHook and onRightButtonReady tie the title-bar button to a
 * storage-permission request for the current video tab, and onPageSelected sends an analytics
 * event on each tab switch.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.v4.app.Fragment;
import android.view.View;

import com.melnodex.oldboy.ui.utils.DensityUtils;
import com.melnodex.oldboy.data.bean.CategoryBean;
import com.melnodex.oldboy.data.parser.ClassListParser;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.indicator.AlbumNavigatorAdapter;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.base.BaseTabFragment;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;
import com.melnodex.ui.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONObject;

/**
 * Category home with one tab per navigation entry. Tab fragments sit in getFragments() and their
 * titles in getTitles(); both lists must keep the same length and order.
 */
public class AlbumHomeFrg extends BaseTabFragment {
    /**
     * Tab fragments kept as fields; each is replaced whenever handleHomeData rebuilds the tabs.
     */
    private VideoListFrg categoryVideoFrg;
    private VideoListFrg hotVideoFrg;
    private VideoListFrg newVideoFrg;
    private AlbumArtistFrg artistFrg;
    private AlbumRepertoryFrg repertoryFrg;
    /**
     * Default titles used only by the fallback in handleHomeData, matched in order to hotVideoFrg
     * and then newVideoFrg.
     */
    private String[] tabTitles = {"最热", "最新"};
    /**
     * Positions in getFragments() of the tabs made for nav ids 103, 104 and 105, cleared and
     * rebuilt together with the fragment list.
     */
    private List<Integer> specialTabIndexes = new ArrayList();

    @Override
    protected int getOffscreenPageLimit() {
        // Bounds how many pages stay alive off-screen: 7 tabs give 4, 4 tabs give 3, 3 tabs give
        // 2, and 1 or 2 tabs give 1.
        if (getFragments().size() > 5) {
            return 4;
        }
        if (getFragments().size() > 2) {
            return getFragments().size() - 1;
        }
        return 1;
    }

    @Override
    protected String getTitle() {
        // Uses a fixed title when no category bean was supplied.
        if (this.commonBean == null) {
            return "未知分类";
        }
        return this.commonBean.mName;
    }

    @Override
    protected void onRightButtonReady() {
        this.rightButton.setVisibility(View.VISIBLE);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the button sizes to its icon; the right
        // padding is 10dp converted to pixels.
        this.rightButton.getLayoutParams().width = -2;
        this.rightButton.setPadding(0, 0, DensityUtils.dip2px(getHostActivity(), 10.0f), 0);
        this.rightButton.setImageDrawable(ResourceUtils.getDrawable(getHostActivity(), "icon_download_all"));
    }

    @Override
    public void onPageSelected(int position) {
        // The bounds check skips positions outside the current titles list; the event carries the
        // tab title under the rid as text and under "all".
        if (getTitles() != null && position < getTitles().size()) {
            Map<String, String> map = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            sb.append(this.commonBean.mRid);
            sb.append("");
            map.put(sb.toString(), getTitles().get(position));
            map.put("all", getTitles().get(position));
            UmengInit.Ins_Analytics.sendEvent("EVENT_ALBUM_PAGE_SELECT_EVENT", map);
        }
    }

    @Override
    protected void onShowHook() {
        // Downloading is offered only for the tab now shown; a repertory or artist tab is not a
        // VideoListFrg and gets a toast instead of a permission request.
        int current = getViewPager().getCurrentItem();
        if (getFragments() != null && getFragments().size() > current) {
            Fragment frag = getFragments().get(current);
            if (frag instanceof VideoListFrg) {
                PermissionHelper.requestStorageWithCheck(new AlbumHomePermissionListener(this, frag));
            } else {
                CustomToast.showLong("请切换到视频列表下载");
            }
        }
    }

    @Override
    protected void loadNextPage() {
        setState(STATE_SUCCESS);
        // setState(STATE_SUCCESS) is set before the navigation request; the cache, result and error
        // listeners all report back to this fragment.
        RequestFactory.jsonRequest().asyncGet(ApiUrls.getCollNav(this.commonBean.mRid), new AlbumHomeSuccessListener(this), true, new AlbumHomeResultListener(this), new AlbumHomeErrorListener(this));
    }

    /**
     * Rebuilds all tabs from a navigation response and does nothing once the fragment is detached.
     * Fragments, titles and special indexes are cleared first, so a second call replaces the tabs
     * rather than appending to them.
     */
    void handleHomeData(JSONObject data) {
        if (isAdded()) {
            getFragments().clear();
            getTitles().clear();
            this.specialTabIndexes.clear();
            // Reads the "nav" array; a null list skips the loop and falls through to the default
            // tabs.
            ArrayList<CategoryBean> list = ClassListParser.getInstance().parseArray(data, "nav", CategoryBean.class);
            if (list != null) {
                Iterator iterator = list.iterator();
                // The iterator is never null here, so the loop ends only when hasNext() returns
                // false.
                while (iterator != null) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    CategoryBean bean = (CategoryBean) iterator.next();
                    int id = bean.getId();
                    // Ids 101 and 102 both use newHotInstance, with true for the hot list and
                    // false for the new list.
                    if (id == 101) {
                        this.hotVideoFrg = VideoListFrg.newHotInstance(this.commonBean, true);
                        getFragments().add(this.hotVideoFrg);
                        getTitles().add(bean.getName());
                    } else if (id == 102) {
                        this.newVideoFrg = VideoListFrg.newHotInstance(this.commonBean, false);
                        getFragments().add(this.newVideoFrg);
                        getTitles().add(bean.getName());
                    } else if (id == 103) {
                        this.repertoryFrg = new AlbumRepertoryFrg();
                        this.repertoryFrg.setArguments(this.commonBean.toBundle());
                        getFragments().add(this.repertoryFrg);
                        getTitles().add(bean.getName());
                        // The index is taken right after the add, so it is this tab's position;
                        // e.g. nav ids 101, 104, 105 give fragments at 0, 1, 2 and special indexes
                        // [1, 2].
                        this.specialTabIndexes.add(getFragments().size() - 1);
                    } else if (id == 104) {
                        this.artistFrg = new AlbumArtistFrg();
                        this.artistFrg.setArguments(this.commonBean.toBundle());
                        getFragments().add(this.artistFrg);
                        getTitles().add(bean.getName());
                        this.specialTabIndexes.add(getFragments().size() - 1);
                    } else if (id == 105) {
                        this.categoryVideoFrg = VideoListFrg.newHdInstance(this.commonBean, bean);
                        getFragments().add(this.categoryVideoFrg);
                        getTitles().add(bean.getName());
                        this.specialTabIndexes.add(getFragments().size() - 1);
                    } else {
                        // Unrecognised ids add neither a fragment nor a title, which keeps the two
                        // lists aligned.
                        continue;
                    }
                }
            }
            // No tabs from the navigation data: fall back to the hot and new lists
            if (getFragments() == null || getFragments().size() <= 0) {
                this.hotVideoFrg = VideoListFrg.newHotInstance(this.commonBean, true);
                this.newVideoFrg = VideoListFrg.newHotInstance(this.commonBean, false);
                getFragments().add(this.hotVideoFrg);
                getFragments().add(this.newVideoFrg);
                // Titles come from tabTitles in the same order the two fragments were added,
                // keeping both lists the same length.
                getTitles().addAll(Arrays.asList(this.tabTitles));
            }
            // initPager runs only after both lists are complete, on every call made while
            // attached.
            initPager();
        }
    }

    @Override
    protected void configureNavigator(CommonNavigator navigator) {
        if (navigator != null) {
            navigator.setAdjustMode(true);
            // The special indexes are positions in the same list the titles describe, so both must
            // come from the same handleHomeData pass.
            navigator.setAdapter(new AlbumNavigatorAdapter(getViewPager(), getTitles(), this.specialTabIndexes));
        }
    }

    @Override
    protected boolean isHeadAdEnabled() {
        return true;
    }
}
