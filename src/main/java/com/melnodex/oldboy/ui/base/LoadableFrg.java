/*
 * Adds a load-state machine to the title fragment: one of four views (loading, content, failed,
 * empty) is visible at a time, chosen by currentState. The final createContentView inflates the
 * state layout, lets subclasses swap in custom state views, resets paging, calls loadData, then
 * tries the first request. tryLoadData gates that request on view creation, lazy-load visibility
 * and a once-per-view flag; onDestroyView clears these flags so a recreated view loads again.
 * Requests go through RequestFactory, the requesting flag blocks overlapping calls, and subclasses
 * turn responses into a state through parseResult or resolveListState.
 */
package com.melnodex.oldboy.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;

import java.util.List;

import org.json.JSONObject;

public abstract class LoadableFrg extends BaseTitleFrg {
    protected static final String CONTENT_VIEW_ID_KEY = "content_view_id";

    /**
     * STATE_IDLE matches none of the four views, so setState(STATE_IDLE) hides them all.
     */
    protected static final int STATE_IDLE = 0;

    /**
     * 加载中
     */
    protected static final int STATE_LOADING = 1;

    /**
     * 加载成功
     */
    protected static final int STATE_SUCCESS = 2;

    /**
     * 加载失败
     */
    protected static final int STATE_FAILED = 3;

    /**
     * 加载的数据为空
     */
    protected static final int STATE_EMPTY = 4;

    /**
     * 是否有搜索按钮
     */
    private boolean searchEnabled = false;
    private TextView emptyTextView;
    private Button searchButton;
    private ImageView emptyImage;
    /**
     * Used only by the search button in updateEmptyState; set it through setEmptyClickListener
     * before that call.
     */
    private View.OnClickListener emptyClickListener;

    private RelativeLayout mainLayout = null;

    /**
     * content layout
     */
    private View contentView = null;

    /**
     * 加载失败视图
     */
    private View loadFailedView = null;

    /**
     * 加载中视图
     */
    private View loadingView = null;

    /**
     * 加载的数据为空时显示的视图
     */
    private View emptyDataView = null;

    /**
     * boolean类型标识，表示是否已加载过数据
     */
    boolean contentLoaded = false;

    protected boolean loadRequested = false;
    /**
     * While true, reload and requestData do nothing; both set it to true when they start a
     * request.
     */
    public boolean requesting = false;
    /**
     * 当前状态
     */
    protected int currentState = STATE_LOADING;

    private boolean viewCreated = false;
    private boolean visibleToUser = false;

    public int pageIndex = 0;
    protected int pageSize = 30;

    /**
     * The content starts hidden unless the state is already STATE_SUCCESS, and createContentView
     * sets STATE_IDLE just before this call.
     */
    private void addContentView() {
        contentView = createContentView2(mainLayout);
        mainLayout.addView(contentView, new RelativeLayout.LayoutParams(-1, -1));
        contentView.setVisibility(currentState == STATE_SUCCESS ? View.VISIBLE : View.GONE);
    }

    private void addEmptyView() {
        View view = createEmptyView(mainLayout);
        if (view != null) {
            // A custom view replaces the layout's default one; with no custom view the default
            // stays and only its visibility is set.
            mainLayout.removeView(emptyDataView);
            mainLayout.addView(view, new RelativeLayout.LayoutParams(-1, -1));
            emptyDataView = view;
        }

        emptyDataView.setVisibility(currentState == STATE_EMPTY ? View.VISIBLE : View.GONE);
    }

    private void addLoadFailedView() {
        View view = createFailedView(mainLayout);
        if (view != null) {
            mainLayout.removeView(loadFailedView);
            mainLayout.addView(view, new RelativeLayout.LayoutParams(-1, -1));
            loadFailedView = view;
        }

        loadFailedView.setVisibility(currentState == STATE_FAILED ? View.VISIBLE : View.GONE);
    }

    private void addLoadingView() {
        View view = createLoadingView(mainLayout);

        if (view != null) {
            mainLayout.removeView(loadingView);
            mainLayout.addView(view, new RelativeLayout.LayoutParams(-1, -1));
            loadingView = view;
        }

        loadingView.setVisibility(currentState == STATE_LOADING ? View.VISIBLE : View.GONE);

    }

    /**
     * Runs once per created view, before tryLoadData: it restarts paging at 0 and calls the
     * subclass's loadData.
     */
    private void resetState() {
        // 重置页码
        pageIndex = 0;
        contentLoaded = false;

        loadData();
    }

    private void tryLoadData() {
        // Example: the defaults, isLazyLoad true and isPreloaded false, give !(true && false) =
        // true, so loading starts as soon as the view exists; when both are true it waits until
        // setUserVisibleHint(true) sets visibleToUser.
        boolean canLoadData = !(isLazyLoad() && isPreloaded()) || visibleToUser;

        // loadRequested allows only one automatic load per view; onDestroyView resets it.
        if (!viewCreated || !canLoadData || loadRequested)
            return;

        loadRequested = true;

        loadNextPage();
    }

    protected abstract void loadData();

    protected boolean isPreloaded() {
        return false;
    }

    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * The default STATE_LOADING keeps the loading view showing; subclasses map the JSON to a
     * state.
     */
    protected int parseResult(JSONObject json, boolean loadMore) {
        return STATE_LOADING;
    }

    protected void updateEmptyState(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
        emptyImage.setImageResource(R.drawable.search_empty);
        emptyTextView.setText("没有搜索结果");
        if (searchEnabled) {
            searchButton.setVisibility(View.VISIBLE);
            String btnText = AdManager.getInstance().getYoukuSearchTips();
            searchButton.setText(btnText);
            searchButton.setOnClickListener(emptyClickListener);
        } else {
            searchButton.setVisibility(View.GONE);
        }
    }

    public void reload() {
        // Built with isReload true and sent with a different set of callbacks than requestData; a
        // null request, or a request already in flight, makes this a no-op.
        ApiRequest request = buildRequest(true);
        if (!requesting && request != null) {
            requesting = true;
            RequestFactory.jsonRequest().asyncGet(request, null,
                    false, new LoadSuccessCallback(this), new LoadErrorCallback(this));
        }

    }

    protected ApiRequest buildRequest(boolean isReload) {
        return null;
    }

    protected void onRequestError(HttpResponse2 error, boolean loadMore) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        visibleToUser = false;
        contentLoaded = false;
        loadRequested = false;
    }

    /**
     * This does not override BaseTitleFrg's private attachContent, which its onCreateView still
     * calls; this one requests the first page with loadMore false.
     */
    public void attachContent() {
        ApiRequest request = buildRequest(false);
        requestData(request, false);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a true hint with lazy loading sets visibleToUser, and only onDestroyView clears it.
        // A hint that arrives before the view exists just records visibility, because tryLoadData
        // returns until viewCreated is set.
        if (isVisibleToUser) {
            if (isLazyLoad()) {
                visibleToUser = true;
                tryLoadData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected int getCurrentState() {
        return currentState;
    }

    protected void loadNextPage() {
        ApiRequest request = buildRequest(false);
        requestData(request, true);
    }


    /**
     * loadData runs before the next-page request; like every request here, that request is dropped
     * while requesting is true.
     */
    protected void refresh() {
        loadData();
        loadNextPage();
    }

    @Override
    public final View createContentView(ViewGroup container) {
        View root = getInflater().inflate(R.layout.loadable_fragment, container, false);

        emptyDataView = root.findViewById(R.id.empty_data_layout);
        loadFailedView = root.findViewById(R.id.load_failed_layout);
        loadingView = root.findViewById(R.id.loading_layout);
        mainLayout = (RelativeLayout) root.findViewById(R.id.main_layout);

        emptyTextView = (TextView) root.findViewById(R.id.empty_tv);
        emptyTextView.setText(getEmptyText());
        searchButton = (Button) root.findViewById(R.id.btn_go_youku_search);
        searchButton.setVisibility(View.GONE);
        emptyImage = (ImageView) root.findViewById(R.id.empty_indicacte_iv);
        int res = getEmptyIconRes();
        if (res != 0 && emptyImage != null) {
            emptyImage.setImageResource(res);
        }

        TextView reloadButton = (TextView) root.findViewById(R.id.btn_reload);
        if (reloadButton != null) {
            reloadButton.setOnClickListener(new RetryClickListener2(this));
        }

        // Set before the add*View calls so each state view starts hidden; contentView is still
        // null here, which setState allows.
        setState(STATE_IDLE);

        addContentView();
        addLoadFailedView();
        addLoadingView();
        addEmptyView();

        resetState();

        // Set only after every state view exists, so tryLoadData cannot send a request earlier.
        viewCreated = true;

        tryLoadData();

        return mainLayout;
    }

    protected abstract View createContentView2(ViewGroup container);

    /*
     * 子类重写，设置该警告图标，如果不设置，使用默认警告图标
     */
    protected int getEmptyIconRes() {
        return 0;
    }

    /*
     * 子类重写，设置该警告消息，如果不设置，使用默认警告消息
     */
    protected String getEmptyText() {
        return "暂无相关数据";
    }

    protected View createEmptyView(ViewGroup contaienr) {
        return null;
    }

    /*
     * 子类重写，如果需要自定义加载失败视图, 使用该方法
     */
    protected View createFailedView(ViewGroup contaienr) {
        return null;
    }

    /*
     * 子类重写，如果需要自定义加载loading视图, 使用该方法
     */
    protected View createLoadingView(ViewGroup contaienr) {
        return null;
    }

    protected void setEmptyClickListener(View.OnClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    void handleResult(JSONObject json, boolean loadMore) {
        // contentLoaded becomes true only on STATE_SUCCESS, and a later failure does not clear it;
        // resetState and onDestroyView do.
        int result = parseResult(json, loadMore);

        if (result == STATE_SUCCESS) {
            contentLoaded = true;
        }

        setState(result);
    }

    /**
     * Only the view that matches p becomes VISIBLE; the null checks allow calls before all views
     * exist.
     */
    public void setState(int p) {
        currentState = p;

        if (loadingView != null) {
            loadingView.setVisibility(p == STATE_LOADING ? View.VISIBLE : View.GONE);
        }

        if (contentView != null) {
            contentView.setVisibility(p == STATE_SUCCESS ? View.VISIBLE : View.GONE);
        }

        if (loadFailedView != null) {
            loadFailedView.setVisibility(p == STATE_FAILED ? View.VISIBLE : View.GONE);
        }

        if (emptyDataView != null) {
            emptyDataView.setVisibility(p == STATE_EMPTY ? View.VISIBLE : View.GONE);
        }

    }

    protected void requestData(ApiRequest request, boolean loadMore) {
        // A null request, or a request already in flight, is ignored; loadMore goes to the retry
        // callback.
        if (!requesting && request != null) {
            requesting = true;
            RequestFactory.jsonRequest().asyncGet(request, new LoadSimpleCallback(this),
                    true, new LoadRetryCallback(this, loadMore), new LoadRequestErrorCallback(this));
        }
    }

    /**
     * Example: null gives STATE_FAILED; an empty list gives STATE_EMPTY and leaves the adapter's
     * items as they were; three items are set on the adapter and give STATE_SUCCESS.
     */
    protected final <T> int resolveListState(BaseListAdapter<T> adapter, List<T> result) {
        if (result == null) {
            return STATE_FAILED;
        }

        if (result.size() == 0) {
            return STATE_EMPTY;
        }

        adapter.setItems(result);

        return STATE_SUCCESS;
    }

}
