/*
 * Home screen for one category given by commonBean: a horizontal, paged collection strip inside an
 * app bar above a ViewPager of feed tabs. initView finds the views, then initTabs builds three
 * HomeSubFrg tabs plus, in internal builds of some flavors and for a matching mRid, one post tab,
 * and initHeader wires the strip's adapter and listeners. lazyLoad calls loadData, which requests
 * collection page page with 30 items; setAdapterData takes a response, fills beanList and advances
 * page. An IntEvent carrying this category's rid expands the app bar.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.VerticalLoadMoreView;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.data.parser.CommonBeanListParser;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.IntEvent;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.indicator.TabNavigatorAdapter;
import com.melnodex.oldboy.ui.adapter.HomeHeaderV2Adapter;
import com.melnodex.oldboy.ui.base.BaseFragmentV2;
import com.melnodex.oldboy.ui.base.adapter.CommonPagerAdapter;
import com.melnodex.oldboy.ui.view.community.PostListFrg;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeFrg extends BaseFragmentV2 {

    private LinearLayout seeAllContainer;
    private AppBarLayout appBarLayout;
    private RecyclerView headerRecycler;
    private MagicIndicator tabIndicator;
    private ViewPager viewPager;

    HomeHeaderV2Adapter headerAdapter;
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();

    /**
     * Backing list shared with headerAdapter; setAdapterData clears it for page 0 and appends
     * later pages.
     */
    private CommonBeanList beanList = new CommonBeanList();
    /**
     * Positions in tabTitles of post tabs, handed to TabNavigatorAdapter and rebuilt on every
     * initTabs.
     */
    private List<Integer> postTabIndexes = new ArrayList<>();
    /**
     * Next collection page to request: starts at 0, is reset by a pull refresh, and rises only
     * when a response holds items.
     */
    int page = 0;

    private void initHeader() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecycler.setLayoutManager(layoutManager);
        // The adapter wraps beanList, and setAdapterData later passes that same list to
        // setNewData.
        this.headerAdapter = new HomeHeaderV2Adapter(beanList);
        this.headerAdapter.setLoadMoreView(new VerticalLoadMoreView());
        headerAdapter.setOnLoadMoreListener(new HomeLoadMoreListener(this), headerRecycler);
        headerRecycler.setAdapter(headerAdapter);
        this.headerAdapter.setOnItemClickListener(new HomeItemClickListener(this));
        seeAllContainer.setOnClickListener(new HomeAllAlbumClickListener(this));
        appBarLayout.addOnOffsetChangedListener(new HomeAppBarOffsetListener(this));
        // retryView must already be found; initView assigns it before calling initHeader.
        retryView.setOnClickListener(new HomeRetryClickListener(this));
    }

    /**
     * Reads commonBean.mRid, so commonBean must be set before initView; the lists are cleared
     * first so a second call does not duplicate tabs.
     */
    private void initTabs() {
        tabTitles.clear();
        tabTitles.add("最热");
        tabTitles.add("最新");
        tabTitles.add("高清");

        tabFragments.clear();
        postTabIndexes.clear();
        // Tab ids 101, 102 and 105 are the navIds that HomeSubFrg.buildRequest switches on.
        tabFragments.add(HomeSubFrg.newInstance(commonBean, 101));
        tabFragments.add(HomeSubFrg.newInstance(commonBean, 102));
        tabFragments.add(HomeSubFrg.newInstance(commonBean, 105));
        // At most one post tab is added: each flavor branch needs an internal build and checks a
        // different rid (1, 3 or 2), and the post tab is always last, so its index is size-1, e.g.
        // 3 after the three fixed tabs.
        if (AppFlavor.isOldboy() && AppFlavor.isInternalBuild()) {
            if (commonBean.mRid == 1) {
                tabTitles.add("热帖");
                tabFragments.add(PostListFrg.newInstance(commonBean, 999999990));
                postTabIndexes.add(tabTitles.size()-1);

            }
        } else if(AppFlavor.isOpera() && AppFlavor.isInternalBuild()){
            if (commonBean.mRid == 3) {
                tabTitles.add("热帖");
                tabFragments.add(PostListFrg.newInstance(commonBean, 999999990));
                postTabIndexes.add(tabTitles.size()-1);
            }
        } else if (AppFlavor.isTaiji() && AppFlavor.isInternalBuild()) {
            if (commonBean.mRid == 2) {
                tabTitles.add("热帖");
                tabFragments.add(PostListFrg.newInstance(commonBean, 999999990));
                postTabIndexes.add(tabTitles.size()-1);

            }
        }
        // Keeps every other tab alive offscreen: 3 tabs give a limit of 2, 4 tabs give 3.
        viewPager.setOffscreenPageLimit(tabFragments.size() - 1);
        viewPager.setAdapter(new CommonPagerAdapter(this, tabFragments, null));
        viewPager.setCurrentItem(0);
        CommonNavigator commonNavigator = new CommonNavigator(getHostActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new TabNavigatorAdapter(viewPager, tabTitles, postTabIndexes));
        tabIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Draws the splitter between titles only, inset by 15dp.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(getHostActivity(), 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        ViewPagerHelper.bind(tabIndicator, viewPager);

    }

    @Override
    protected void lazyLoad() {
        loadData(false);
    }

    /**
     * Runs on the main thread; only an IntEvent whose value equals this category's rid expands the
     * app bar, and all other events and rids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof IntEvent) {
            IntEvent intEvent = (IntEvent) event;
            int rid = intEvent.value;
            if (rid == commonBean.mRid) {
                appBarLayout.setExpanded(true);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        seeAllContainer = (LinearLayout) rootView.findViewById(R.id.see_all_col_ll);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        headerRecycler = (RecyclerView) rootView.findViewById(R.id.home_head_recycler_view);
        tabIndicator = (MagicIndicator) rootView.findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.home_view_pager);
        retryView = (TextView) rootView.findViewById(R.id.retry_tv);
        initTabs();
        initHeader();
    }

    boolean firstLoad = true;

    void loadData(boolean isPullRefresh) {
        // A pull refresh restarts at page 0 so setAdapterData will clear beanList; any other call
        // requests the page after the last one filled.
        if (isPullRefresh) {
            page = 0;
        }
        ApiRequest request = ApiUrls.getCollectionList(commonBean.mRid, page, 30);
        RequestFactory.jsonRequest().asyncGet(request, new HomeDataSuccessListener(this), !isPullRefresh, new HomeDataListener(this), new HomeLoadFailListener(this));
    }

    TextView retryView;

    void setAdapterData(JSONObject response) {
        // Hides the retry view and ends the adapter's load-more state before the detached and null
        // checks, so both are reset even when the response is dropped.
        retryView.setVisibility(View.GONE);
        headerAdapter.loadMoreComplete();
        if (isDetached()) {
            return;
        }
        if (response == null) {
            return;
        }
        CommonBeanList commonBeanList = CommonBeanListParser.getInstance().parseList(response, "");
        // An empty parse disables load-more without touching beanList or page.
        if (CollectionUtils.isEmpty(commonBeanList)) {
            // 没有热播的情况
            headerAdapter.setEnableLoadMore(false);
        } else {
            // Page 0 replaces the list and later pages append; load-more then follows the
            // response's has-more flag. After a first and a second page with items, page is 2.
            if (page == 0) {
                beanList.clear();
            }
            beanList.addAll(commonBeanList);
            beanList.setHasMore(commonBeanList.HasMore());
            headerAdapter.setEnableLoadMore(beanList.HasMore());
            page++;
            headerAdapter.setNewData(beanList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_v3;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }
}
