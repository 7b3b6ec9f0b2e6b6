/*
 * Shows video results for a keyword and pages through them. searchWith resets the list, page and
 * source and queues loadData on MessageManager. loadData builds one of two search requests and
 * sends it unless one is already running. parseResult2 appends the parsed page to resultList, tags
 * each item with the list's unique code and hands the list to the adapter and, if one is open, to
 * the player. A StringEvent carrying that code asks for the next page with the current key.
 */
package com.melnodex.oldboy.ui.view.search;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.data.parser.CommonBeanListParser;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.StringEvent;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.ui.adapter.VideoListAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.ui.utils.ViewHolder;
import com.melnodex.ui.widget.PullAndLoadListView;
import com.melnodex.duonewslib.util.StringUtils2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SearchResultFrg extends LoadableFrg {
    private static final String TAG = "SearchResultFrg";
    ViewHolder holder;
    private PullAndLoadListView listView;
    private VideoListAdapter adapter;
    /**
     * Holds every loaded page of the current search and is cleared only by searchWith; its unique
     * code ties items and events to this list.
     */
    private CommonBeanList resultList = new CommonBeanList();
    private boolean adEnabled;
    private static final int SEARCH_TYPE_SEARCH = 1;
    /**
     * Stays -1 until onViewInit reads the arguments; a bundle without "search_type" gives 0.
     */
    int searchType = -1;
    /**
     * the param of the search string
     */
    String currentKey = null;
    /**
     * Counts the searches started; a request's callbacks drop its answer once a newer search began.
     */
    int searchId = 0;
    /**
     * the search source information
     */
    private String searchSource = "Unknown";
    String sourceArg = "Unknown";

    /**
     * Panel bean for the adapter; its rid and pid equal the pid and parent pid that parseResult2
     * stamps on each result, and its path follows the same flavor rule as the search button.
     */
    private CommonBean createSelfBean() {
        CommonBean self = new CommonBean();
        self.mRid = -10;
        self.mPid = 4;
        self.mName = "我的搜索";
        if (AppFlavor.isOldboy()) {
            self.mFrPath = AppFlavor.withFlavorSuffix("search_input");
        } else {
            self.mFrPath = AppFlavor.withFlavorSuffix("input");
        }
        return self;
    }

    @Override
    protected View createContentView2(ViewGroup container) {
        View v = getInflater().inflate(R.layout.fragment_common_listview, container, false);

        holder = new ViewHolder(v);
        listView = (PullAndLoadListView) holder.findView(R.id.content_lv);
        adapter = new VideoListAdapter(getActivity(), createSelfBean(), false);

        // Read once per view creation and reused by searchWith and parseResult2.
        adEnabled = AdManager.getInstance().isEnableYoukuSearch();
        listView.setShowYoukuSearch(adEnabled);
        listView.setYoukuSearchTips(AdManager.getInstance().getYoukuSearchTips());
        listView.setAdapter(adapter);

        listView.setRefreshable(false);

        listView.setOnLoadMoreListener(new SearchResultLoadListener(this));
        adapter.setItemListener(new SearchResultItemClickListener(this));
        setEmptyClickListener(new SearchButtonClickListener(this));

        return v;
    }

    /**
     * Only instances made here get the search type, which makes getTitle return the keyword; the
     * tag reaches sourceArg through onViewInit.
     */
    public static SearchResultFrg newInstance(String keywd, String tag) {
        CommonBean bean = new CommonBean();
        bean.mName = keywd;
        bean.mFrPath = "load_more";
        SearchResultFrg frg = new SearchResultFrg();
        Bundle b = bean.toBundle();
        b.putInt("search_type", SEARCH_TYPE_SEARCH);
        b.putString("search_source", tag);
        frg.setArguments(b);
        return frg;
    }

    @Override
    protected String getTitle() {
        // The search screen builds its panel without a search type, so that panel's title is null.
        if (searchType == SEARCH_TYPE_SEARCH) {
            return commonBean.mName;
        }

        return null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof StringEvent) {
            String msg = ((StringEvent) event).message;
            // Only events for this list trigger a load, which asks for the page at the current
            // pageIndex.
            if (resultList.getUniqueCode().equals(msg)) {
                loadData(currentKey, false);
            }
        }
    }

    @Override
    protected void loadNextPage() {
        // Calls searchWith, which clears the list and starts again from page 0 with the keyword
        // and path from the arguments.
        if (commonBean != null && !StringUtils2.isEmpty(commonBean.mName)) {
            searchWith(commonBean.mName, commonBean.mFrPath);
        }
    }

    final void parseResult2(JSONObject json, boolean isClear) {
        // searchSource, set by the last searchWith, is passed to the parser as the source of each
        // item.
        CommonBeanList beans = CommonBeanListParser.getInstance().parseList(json, searchSource);

        if (beans != null && beans.size() > 0) {
            for (CommonBean bean : beans) {
                // 修复我的搜索下默认面板名称
                bean.mPname = "我的搜索";
                bean.mPid = -10;
                bean.mPPid = 4;

                bean.mListUniqueCode = resultList.getUniqueCode();
                resultList.add(bean);
            }
        }

        // A null parse result ends paging; pageIndex moves on even when the page brought nothing.
        resultList.setHasMore(beans != null && beans.HasMore());
        listView.setHasMore(resultList.HasMore());
        pageIndex++;

        // The adapter receives the whole accumulated list, and an open player gets the same list
        // object as its playlist.
        adapter.setItems(resultList);

        if (VideoPlayActivity.Instance != null) {
            VideoPlayActivity.Instance.setPlaylist(resultList);
        }
        if (adEnabled || isClear) {
            updateEmptyState(true);
        } else {
            updateEmptyState(false);
        }

        setState(adapter.isEmpty() ? 4 : 2);
    }

    /**
     * starts a new search...
     *
     * @param param the param to search with...
     */
    public void searchWith(final String param, String type) {
        // The key is kept even when the view is not built yet; in that case nothing else happens.
        currentKey = param;
        if (null == listView)
            return;
        listView.setSelectionAfterHeaderView();
        listView.setShowYoukuSearch(adEnabled);
        adapter.clear();
        adapter.refresh();
        listView.setHasMore(false);
        resultList.clear();
        // Paging restarts at 0, and the given type becomes the source for this page and every
        // later one.
        pageIndex = 0;
        searchSource = type;
        // A request of the last search still on its way no longer holds this one back.
        searchId++;
        requesting = false;
        // The load runs later through MessageManager rather than inline, after the reset above.
        MessageManager.getInstance().asyncRun(new MessageManager.Runner() {

            @Override
            public void call() {
                loadData(param, false);
            }

        });
    }

    @Override
    protected void onViewInit(View view) {
        super.onViewInit(view);
        Bundle b = getArguments();
        if (b != null) {
            searchType = b.getInt("search_type");
            sourceArg = b.getString("search_source");
        }

    }

    @Override
    protected void loadData() {
    }

    void loadData(String searchKey, boolean blank) {
        currentKey = searchKey;
        // The loading state is shown only while the adapter is empty, so later pages keep the list
        // on screen.
        if (adapter.isEmpty()) {
            setState(STATE_LOADING);
        }
        ApiRequest req = null;
        // blank picks the other search endpoint and hides the ad search row.
        if (blank) {
            req = ApiUrls.getSearchResult(searchKey, searchSource, pageIndex, pageSize);
            listView.setShowYoukuSearch(false);
        } else {
            req = ApiUrls.searchDdVideos(searchKey, searchSource, pageIndex, pageSize);
        }
        // At most one request runs at a time. The flag is set before the async call, so repeated
        // triggers are dropped until a callback clears it or a new search starts.
        if (requesting || req == null) return;
        requesting = true;
        // The success and response callbacks also receive the blank flag, so each answer is
        // handled in the mode it was requested in.
        RequestFactory.jsonRequest().asyncGet(req, new SearchResultSuccessCallback(this, blank), true, new SearchResultResponseCallback(this, blank), new SearchResultErrorCallback(this));
    }

    @Override
    protected boolean isPreloaded() {
        return false;
    }

    @Override
    protected void onRequestError(HttpResponse2 response,
                                  boolean isClear) {
        // Nothing happens once the view is gone; otherwise a failure toast shows, then a clearing
        // load closes the refresh and a page load updates the header.
        if (listView != null) {
            CustomToast.showShort("加载失败");
            if (isClear) {
                listView.finishRefresh(false);
            } else {
                listView.updateHeaderView();
            }
        }
    }

}
