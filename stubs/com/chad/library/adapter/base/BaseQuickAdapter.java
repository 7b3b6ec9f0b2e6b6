// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter, as in the project's fork
// (com.chad.library, not served by any registry): a RecyclerView adapter over a data list with a
// header row, item and child clicks, a load-more row, and the fork's additions: the 3-argument
// convert, ad rows interleaved through an IAdStyleAdapter, and notifyDataItemChange by data position.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int AD_VIEW = 0x00000444;

    protected List<T> mData;
    protected Context mContext;
    private int mLayoutResId;

    private LinearLayout mHeaderLayout;
    private IAdStyleAdapter mAdStyleAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private LoadMoreView mLoadMoreView = new LoadMoreView();
    private boolean mLoadMoreEnable;
    private boolean mLoading;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /**
     * Binds one data row; position is the item's index in the data list.
     */
    protected abstract void convert(K helper, T item, int position);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Replaces the list. Load-more keeps its enabled state and waits for the next end of list.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        if (isAdShown()) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(toAdapterPosition(mData.size() - 1));
        }
    }

    public void remove(int position) {
        int adapterPosition = toAdapterPosition(position);
        mData.remove(position);
        // as the library: an emptied list also drops the load-more row, so everything is redrawn
        if (isAdShown() || mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(adapterPosition);
        }
    }

    /** Rebinds the row of the data item at position (header and ad rows skipped). */
    public void notifyDataItemChange(int position) {
        notifyItemChanged(toAdapterPosition(position));
    }

    /** Rebinds the row of the data item at position with a payload for a partial bind. */
    public void notifyDataItemChange(int position, Object payload) {
        notifyItemChanged(toAdapterPosition(position), payload);
    }

    /** Headers share one row above the data, stacked vertically. */
    public void addHeaderView(View header) {
        boolean first = getHeaderLayoutCount() == 0;
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (first) {
            notifyItemInserted(0);
        }
    }

    private int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setAdStyleAdapter(IAdStyleAdapter adStyleAdapter) {
        mAdStyleAdapter = adStyleAdapter;
    }

    private boolean isAdShown() {
        return mAdStyleAdapter != null && mAdStyleAdapter.isShowAd();
    }

    private int getAdFirst() {
        return Math.max(0, mAdStyleAdapter.getAdFirstPosition());
    }

    /** Data rows between two ads; without a positive interval only the first ad shows. */
    private int getAdInterval() {
        int interval = mAdStyleAdapter.getAdInterval();
        return interval > 0 ? interval : Integer.MAX_VALUE - 1;
    }

    /** Ad rows among n data rows: one before data row first, first + interval, ... while such a row exists. */
    private int getAdCount(int n) {
        if (!isAdShown()) {
            return 0;
        }
        int first = getAdFirst();
        return n > first ? (n - first - 1) / getAdInterval() + 1 : 0;
    }

    /** Ads before data row index. */
    private int getAdsBefore(int index) {
        if (!isAdShown() || index < getAdFirst()) {
            return 0;
        }
        return Math.min(getAdCount(mData.size()), (index - getAdFirst()) / getAdInterval() + 1);
    }

    private int toAdapterPosition(int index) {
        return getHeaderLayoutCount() + index + getAdsBefore(index);
    }

    /**
     * Data index of an adapter position; -1 for the header and ad rows. Past the data it counts on,
     * so a row a subclass adds after the data gets index mData.size().
     */
    int getDataPosition(int adapterPosition) {
        int p = adapterPosition - getHeaderLayoutCount();
        if (p < 0) {
            return -1;
        }
        if (!isAdShown() || p < getAdFirst()) {
            return p;
        }
        int step = getAdInterval() + 1;
        int ads = Math.min(getAdCount(mData.size()), (p - getAdFirst()) / step + 1);
        if ((p - getAdFirst()) % step == 0 && (p - getAdFirst()) / step < ads) {
            return -1;
        }
        return p - ads;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getAdCount(mData.size()) + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderLayoutCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        if (position - header < mData.size() + getAdCount(mData.size())) {
            int index = getDataPosition(position);
            return index < 0 ? AD_VIEW : getDefItemViewType(index);
        }
        return LOADING_VIEW;
    }

    /** View type of the data row at index. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        final K holder;
        switch (viewType) {
            case HEADER_VIEW:
                if (mHeaderLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
                }
                holder = createBaseViewHolder(mHeaderLayout);
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(mLoadMoreView.createView(parent));
                holder.itemView.setOnClickListener(v -> {
                    // A tap on the failure row tries again.
                    if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                        notifyItemChanged(getLoadMorePosition());
                    }
                });
                break;
            case AD_VIEW:
                holder = createBaseViewHolder(parent, mAdStyleAdapter.getLayoutId());
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                holder.itemView.setOnClickListener(v -> {
                    int position = getDataPosition(holder.getLayoutPosition());
                    if (mOnItemClickListener != null && position >= 0) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                });
        }
        holder.adapter = this;
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** The app's adapters all use BaseViewHolder itself as K. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                break;
            case LOADING_VIEW:
                mLoadMoreView.convert(holder);
                autoLoadMore();
                break;
            case AD_VIEW:
                mAdStyleAdapter.convert(holder, position);
                break;
            default:
                int index = getDataPosition(position);
                convert(holder, getItem(index), index);
        }
    }

    /** Header, load-more and (when the ad style says so) ad rows take the whole width of a grid. */
    private boolean isFullSpanType(int viewType) {
        return viewType == HEADER_VIEW || viewType == LOADING_VIEW
                || (viewType == AD_VIEW && mAdStyleAdapter.isFullSpan());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFullSpanType(getItemViewType(position)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isFullSpanType(holder.getItemViewType())) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /**
     * Turns load-more on: when the load-more row below the data is shown, the listener is called
     * (posted on recyclerView) until loadMoreComplete, loadMoreEnd or loadMoreFail answers.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    private int getLoadMoreViewCount() {
        return mRequestLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    private int getLoadMorePosition() {
        return getHeaderLayoutCount() + mData.size() + getAdCount(mData.size());
    }

    private void autoLoadMore() {
        if (mLoading || mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        mLoading = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        final RequestLoadMoreListener listener = mRequestLoadMoreListener;
        if (mRecyclerView != null) {
            mRecyclerView.post(listener::onLoadMoreRequested);
        } else {
            listener.onLoadMoreRequested();
        }
    }

    private void setLoadMoreResult(int status) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(status);
        notifyItemChanged(getLoadMorePosition());
    }

    /** This page has arrived; the row waits to ask for the next one. */
    public void loadMoreComplete() {
        setLoadMoreResult(LoadMoreView.STATUS_DEFAULT);
    }

    /** No more pages: the row shows the end of the list. */
    public void loadMoreEnd() {
        setLoadMoreResult(LoadMoreView.STATUS_END);
    }

    /** The page failed: the row offers a retry tap. */
    public void loadMoreFail() {
        setLoadMoreResult(LoadMoreView.STATUS_FAIL);
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMorePosition());
        } else if (oldCount == 0 && newCount == 1) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMorePosition());
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
