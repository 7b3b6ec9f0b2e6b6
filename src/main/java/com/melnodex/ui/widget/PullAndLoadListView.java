/*
 * Adds a load-more footer below LatestListView's pull-down header. Scrolling to the last row, or
 * tapping the footer's load button, sets loading and calls OnLoadMoreListener.onLoadMore once.
 * Further requests are blocked until the owner clears loading with setHasMore, setLoadState(false)
 * or updateHeaderView. The footer shows the load button while more pages exist; when none remain
 * it can show a search button whose text and visibility come from setYoukuSearchTips and
 * setShowYoukuSearch.
 */
package com.melnodex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;

import com.melnodex.lib.R;

public class PullAndLoadListView extends LatestListView {


    /**
     * Footer states, separate from the header's state field. They are not final, so they
     * can be reassigned.
     */
    public static int LIST_STATE_MORE = 1;
    public static int LIST_STATE_LOADING = 2;
    public static int LIST_STATE_NO_MORE = 3;
    private View footerView;
    private ImageView loadButton;
    private Button youkuSearchButton;
    /**
     * Read directly by YoukuSearchClickListener; LoadButtonClickListener sets loading the same
     * way.
     */
    OnLoadMoreListener loadMoreListener;


    boolean loading = false;
    /**
     * Scroll-triggered loading happens only while this is true; only setHasMore sets it.
     */
    private boolean hasMore = false;

    /* 是否显示优酷搜索按钮 */
    private boolean showYoukuSearch = false;
    /* 优酷搜索按钮提示文本 */
    private String youkuSearchTips;

    public PullAndLoadListView(Context context) {
        super(context);
        // The super constructor has already built and added the pull header, so the footer is
        // added after it.
        initFooter(context, null);
    }

    protected View createFooterView(Context context, int style) {
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must contain an ImageView bt_load and a Button btn_go_youku_search; if either
        // is missing, setOnClickListener throws NullPointerException.
        footerView = infalInflater.inflate(style, this, false);
        loadButton = (ImageView) footerView.findViewById(R.id.bt_load);
        youkuSearchButton = (Button) footerView.findViewById(R.id.btn_go_youku_search);
        youkuSearchButton.setOnClickListener(new YoukuSearchClickListener(this));
        loadButton.setOnClickListener(new LoadButtonClickListener(this));
        return footerView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // super runs first, so the header still tracks the top row.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (loadMoreListener != null) {

            // True when the last row is on screen: first 10, visible 8 and total 18 give 18 >= 18.
            boolean loadNext = firstVisibleItem + visibleItemCount >= totalItemCount;
            if (!loading && loadNext && hasMore) {
                setFooterState(LIST_STATE_LOADING);
                loading = true;
                // This is this class's notifyRefresh, which calls onLoadMore; the pull-down
                // refresh uses LatestListView's own private one.
                notifyRefresh();
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();

        void onYoukuSearchClick();
    }


    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 设置优酷搜索提示文字
     */
    public void setYoukuSearchTips(String tips) {
        youkuSearchTips = tips;
    }

    /**
     * Unrelated to LatestListView's header redraw, which is private and not replaced by this
     * method. Here it only clears loading and shows the footer.
     */
    public void updateHeaderView() {

        loading = false;
        footerView.setVisibility(View.VISIBLE);
    }

    public void initFooter(Context context, AttributeSet attrs) {
        int style = R.layout.list_more_data;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullAndLoadListView);
            // The footerLayout attribute lets XML choose the footer layout, which must keep the
            // ids that createFooterView looks up.
            style = a.getResourceId(R.styleable.PullAndLoadListView_footerLayout, R.layout.list_more_data);
            a.recycle();
        }
        footerView = createFooterView(context, style);
        addFooterView(footerView);
        // Starts as NO_MORE, so scroll loading stays off until setHasMore(true).
        setFooterState(LIST_STATE_NO_MORE);
    }


    /**
     * 设置显示优酷搜索按钮
     *
     * @param showYouKuSearch 是否显示
     */
    public void setShowYoukuSearch(boolean showYouKuSearch) {
        // Only stored; it takes effect on the next switch to NO_MORE, so call it and
        // setYoukuSearchTips before setHasMore(false).
        this.showYoukuSearch = showYouKuSearch;
    }

    public PullAndLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context, attrs);
    }

    /**
     * The parameter hides the inherited state field and takes LIST_STATE_* values. LOADING and
     * MORE currently look the same.
     */
    protected void setFooterState(int state) {

        if (state == LIST_STATE_LOADING) {
            footerView.setVisibility(View.VISIBLE);
            loadButton.setVisibility(View.VISIBLE);
            youkuSearchButton.setVisibility(View.GONE);
        } else if (state == LIST_STATE_MORE) {
            footerView.setVisibility(View.VISIBLE);
            loadButton.setVisibility(View.VISIBLE);
            youkuSearchButton.setVisibility(View.GONE);
        } else if (state == LIST_STATE_NO_MORE) {
            footerView.setVisibility(View.VISIBLE);
            loadButton.setVisibility(View.GONE);
            if (showYoukuSearch) {
                // The tip text is copied again each time NO_MORE is entered.
                youkuSearchButton.setText(youkuSearchTips);
                youkuSearchButton.setVisibility(View.VISIBLE);
            } else {
                youkuSearchButton.setVisibility(View.GONE);
            }
        }
    }

    public PullAndLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initFooter(context, attrs);
    }

    public void notifyRefresh() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * false after a failed page lets the next scroll to the end ask again.
     */
    public void setLoadState(boolean loading) {
        this.loading = loading;
    }

    /**
     * Adds an empty, not selectable header row of the given height in px.
     */
    public void addHeaderSpacer(Context context, int height) {
        View spacer = new View(context);
        spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        // Added after the pull header, so the spacer sits below it.
        addHeaderView(spacer, null, false);
    }

    public void setHasMore(boolean b) {
        // Any answer ends the pending load, so when b is true the next scroll to the end can
        // request again.
        loading = false;
        hasMore = b;

        if (b) {
            setFooterState(LIST_STATE_MORE);
        } else {
            setFooterState(LIST_STATE_NO_MORE);
        }
    }
}
