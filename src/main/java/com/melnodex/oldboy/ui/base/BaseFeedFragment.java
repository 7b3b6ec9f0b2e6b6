/*
 * Base for paged list fragments: sets up a RecyclerView with an adapter from the subclass, plus
 * pull-to-refresh and load-more, and turns each into a call to requestData. requestData builds the
 * request through buildRequest, skips it while another is in flight, and sends it with listeners
 * that report back through onResponse, onLoadComplete or onLoadFailed. Those callbacks stop the
 * refresh spinner, choose the content, empty or retry view from the item count given by
 * dispatchLazyLoad, and advance page. All view fields and paging state are reset in onDestroyView.
 */
package com.melnodex.oldboy.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.ui.base.callback.BasePresenter2;
import com.melnodex.oldboy.ui.widget.CustomToast;

import org.json.JSONObject;

public abstract class BaseFeedFragment<P extends BasePresenter2> extends BaseFragmentV2<P> {

    public RecyclerView recyclerView;

    public SwipeRefreshLayout refreshLayout;

    public BaseQuickAdapter adapter;

    boolean requesting = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;

    /**
     * Starts at getStartPage() and moves forward only in onLoadComplete; pageSize is there for
     * subclasses that build the request.
     */
    public int page = getStartPage();
    public int pageSize = getPageSize();

    /**
     * 滑动到顶部
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    protected int getStartPage() {
        return 0;
    }

    protected int getPageSize() {
        return 30;
    }

    protected void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);

        adapter = createAdapter();
        if (adapter == null) {
            // createAdapter must return an adapter; a null one stops setup with a
            // RuntimeException.
            throw new RuntimeException("adapter can not be null");
        }
        if (getAdStyleAdapter() != null) {
            adapter.setAdStyleAdapter(getAdStyleAdapter());
        }
        recyclerView.setAdapter(adapter);

        if (isLoadMoreEnabled()) {
            adapter.setOnLoadMoreListener(new LoadMoreListener(this), recyclerView);
        }

        if (isRefreshEnabled()) {
            refreshLayout.setColorSchemeResources(R.color.black);
            refreshLayout.setOnRefreshListener(new RefreshListener(this));
        }
    }

    protected abstract BaseQuickAdapter createAdapter();

    /**
     * Empties the list before a retry from the first page.
     */
    void clearItems() {
        if (adapter != null) {
            adapter.setNewData(null);
        }
    }

    protected abstract IAdStyleAdapter getAdStyleAdapter();

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (rootView != null) {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        }
        initRecyclerView();
        initExtra();
    }

    protected abstract void initExtra();

    protected void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            if (isRefreshEnabled()) {
                if (refreshLayout.isRefreshing()) {
                    if (!refreshing) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    if (refreshing) {
                        refreshLayout.setRefreshing(true);
                    }
                }
            }
        }
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void lazyLoad() {
        showLoading2();
        requestData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView = null;
        refreshLayout = null;
        adapter = null;
        requesting = false;
        refreshing = false;
        loadingMore = false;
        // Reset so that a recreated view starts paging again from the start page, with no request,
        // refresh or load-more marked as running.
        page = getStartPage();
        pageSize = getPageSize();
    }

    protected boolean isViewReleased() {
        // Any callback arriving after onDestroyView finds these fields null and returns early, so
        // released views are never touched.
        return isDetached() || recyclerView == null || refreshLayout == null || adapter == null;
    }

    /**
     * 是否正在刷新
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    protected void onLoadMore() {
        loadingMore = true;
        requestData(false);
    }

    protected void onRefresh() {
        refreshing = true;
        requestData(true);
    }

    /**
     * 请求数据的异步回调
     *
     * @param refresh      本次是否为刷新（刷新时清空旧数据）
     */
    protected abstract void onResponse(JSONObject responseJSON, boolean refresh);

    /**
     * 加载状态分发，需要的业务中实现，如果返回的数据为空，返回0，表示数据为空，或者返回数据的个数
     */
    protected abstract int dispatchLazyLoad();

    /**
     * 请求成功并且解析数据之后
     *
     * @param hasMore 是否还有更多
     */
    public void onLoadComplete(boolean hasMore) {
        if (isViewReleased()) {
            return;
        }

        setRefreshing(false);
        // dispatchLazyLoad reports the item count, and zero switches to the empty view through
        // hide(). With items and more to come, page moves on: starting at page 0, a first load
        // with hasMore leaves page at 1 for the next buildRequest.
        if (dispatchLazyLoad() > 0) {
            showContent();
            if (hasMore) {
                adapter.loadMoreComplete();
                page++;
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            hide();
        }
        refreshing = false;
        loadingMore = false;
    }

    /**
     * 请求失败的异步回调
     */
    public void onLoadFailed(String error) {
        if (isViewReleased()) {
            return;
        }

        setRefreshing(false);

        if (dispatchLazyLoad() > 0) {
            showContent();
            // Only a failed load-more marks the adapter footer as failed, and only a failed
            // refresh shows a toast; both flags are cleared afterwards either way.
            if (loadingMore) {
                adapter.loadMoreFail();
            }
            if (refreshing) {
                CustomToast.showShort("加载失败");
            }
        } else {
            // With no items at all, the status view shows its error state with a listener that
            // retries.
            setRetryListener(new RetryClickListener(this));
        }
        refreshing = false;
        loadingMore = false;
    }

    protected ApiRequest buildRequest() {
        return null;
    }

    public void requestData(boolean refresh){
        if (refresh) {
            // On refresh the page rewinds before buildRequest is called, so the built request asks
            // for the start page.
            page = getStartPage();
        }

        ApiRequest request = buildRequest();
        // Nothing is sent when buildRequest returns null or a request is already in flight.
        if (requesting || request == null) {
            return;
        }

        requesting = true;

        RequestFactory.jsonRequest().asyncGet(request, new FeedSuccessListener(this,refresh), true, new FeedResponseListener(this,refresh), new FeedErrorListener(this), refresh);
    }
}
