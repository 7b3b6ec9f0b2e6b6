/*
 * Turns a list of search result items into RecyclerView rows, followed by one extra footer row
 * that drives paging. getItemViewType picks a row kind, either fixed by layoutMode and columnMode
 * or taken from each item's cover mode. onCreateViewHolder inflates the matching holder, and the
 * holders build on BaseHolder, each adding its own images and video details on top of the shared
 * title, time, source, comment and label binding. The footer holder is remembered when it is bound
 * and keeps the shared loading, noMore and loadError flags. Binding it asks the listener for the
 * next page, and the caller must answer with appendData, showLoadError or resetLoading, while
 * refresh clears the list and asks the listener to search.
 */
package com.melnodex.duonewslib.ui.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.bean.SearchBean;
import com.melnodex.oldboy.ui.utils.DensityUtils;
import com.melnodex.oldboy.utils.DeviceUtils;
import com.melnodex.duonewslib.util.FormatUtils;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.duonewslib.util.StringUtils2;
import com.melnodex.duonewslib.image.GlideImageLoader;

import java.util.List;

public class NewsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "NewsAdapter";
    private Context context;
    private List<SearchBean.DataBean> dataList;

    /**
     * These values are the viewType keys shared by getItemViewType and onCreateViewHolder; a value
     * with no case in onCreateViewHolder gets the no-image layout.
     */
    private final int TYPE_NO_IMG = 0;
    private final int TYPE_BIG_IMG = 1;
    private final int TYPE_BIG_VIDEO = 7;
    private final int TYPE_DOUBLE_VIDEO = 8;
    private final int TYPE_THREE_IMG = 2;
    private final int TYPE_LEFT_IMG = 3;
    private final int TYPE_RESERVED_4 = 4;
    private final int TYPE_RESERVED_5 = 5;
    private final int TYPE_LOADING = 6;

    /**
     * layoutMode 1 gives every item one row kind chosen by columnMode; any other value lets each
     * item's cover mode decide.
     */
    private int layoutMode = 0;
    private int columnMode = 0;

    /**
     * May be null; every use below checks it first.
     */
    LoadListener listener;
    /**
     * Set only when the footer row is bound, so until then appendData, showLoadError, setNoMore
     * and resetLoading change no state.
     */
    private LoadingMoreHolder loadingHolder;

    /**
     * Reports false before the footer has been bound, so refresh is never blocked at that point.
     */
    private boolean isLoading() {
        return loadingHolder != null && loadingHolder.loading;
    }

    public NewsAdapter2(int layoutMode, int columnMode, Context context, List<SearchBean.DataBean> dataList, LoadListener listener) {
        this.columnMode = columnMode;
        this.layoutMode = layoutMode;
        this.dataList = dataList;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still has a count of 1 with the footer as
        // its only row.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last row: with 10 items, position 10 is TYPE_LOADING.
        if (position == dataList.size()) {
            return TYPE_LOADING;
        } else {
            // columnMode 1 gives left-image rows, 2 gives big video rows, and any other value,
            // such as 0, gives double video rows.
            if (layoutMode == 1) {
                if (columnMode == 1) {
                    return TYPE_LEFT_IMG;
                } else if (columnMode == 2) {
                    return TYPE_BIG_VIDEO;
                } else {
                    return TYPE_DOUBLE_VIDEO;
                }
            } else {
                // Cover mode 1 gives a big image, 2 three images and 3 a left image; a null item
                // or any other mode falls through to the no-image row.
                SearchBean.DataBean data = dataList.get(position);
                if (data != null) {
                    if (data.getCoverMode() == 1) {
                        return TYPE_BIG_IMG;
                    }
                    if (data.getCoverMode() == 2) {
                        return TYPE_THREE_IMG;
                    }
                    if (data.getCoverMode() == 3) {
                        return TYPE_LEFT_IMG;
                    }
                }
                return TYPE_NO_IMG;
            }
        }
    }

    /**
     * Taken from a grid or staggered grid layout manager when the adapter is attached, and 1 for
     * any other layout manager.
     */
    int spanCount = 1;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            spanCount = gridLayoutManager.getSpanCount();
            // The span size lookup is only installed for GridLayoutManager, not for the staggered
            // grid.
            gridLayoutManager.setSpanSizeLookup(new LoadMoreSpanLookup(this));
        } else if (lm instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
        } else {
            spanCount = 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The load-more request is made from here, so it fires whenever the footer row is bound,
        // typically as it scrolls into view.
        if (holder instanceof LoadingMoreHolder) {
            loadingHolder = (LoadingMoreHolder) holder;
            loadingHolder.checkLoadMore();
        } else if (holder instanceof BaseHolder) {
            // Positions outside the item range are skipped, so a data holder is never bound for
            // the footer's index.
            if (position >= 0 && position < dataList.size()) {
                ((BaseHolder) holder).bind(position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        // The default case covers TYPE_NO_IMG and any viewType not listed here.
        switch (viewType) {
            case TYPE_BIG_VIDEO:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_big_img_video, parent, false);
                holder = new BigImageVideoHolder(itemView);
                break;
            case TYPE_DOUBLE_VIDEO:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_big_img_video_double, parent, false);
                holder = new BigImageDoubleVideoHolder(itemView);
                break;
            case TYPE_BIG_IMG:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_big_img, parent, false);
                holder = new BigImageHolder(itemView);
                break;
            case TYPE_LEFT_IMG:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_left_img, parent, false);
                holder = new RightImageHolder(itemView);
                break;
            case TYPE_THREE_IMG:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_three_img, parent, false);
                holder = new ThreeImageHolder(itemView);
                break;
            case TYPE_LOADING:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_loading_more, parent, false);
                holder = new LoadingMoreHolder(itemView);
                break;
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_no_img, parent, false);
                holder = new NoImageHolder(itemView);
        }
        return holder;
    }


    /**
     * 加载更多
     *
     * @param dataBeanList 新数据列表
     * @param hasMore      是否还有更多
     */
    public void appendData(List<SearchBean.DataBean> dataBeanList, boolean hasMore) {
        // Clearing the loading and error flags before setNoMore means the footer is ready to
        // request again unless hasMore is false.
        if (loadingHolder != null) {
            loadingHolder.resetState();
        }
        setNoMore(!hasMore);
        // An empty page only updates the footer state, so an empty last page with hasMore false
        // still shows the no-more text. A non-empty page triggers a full rebind; if the footer is
        // still on screen, that rebind can request the next page at once.
        if (dataBeanList != null && dataBeanList.size() != 0) {
            dataList.addAll(dataBeanList);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载错误
     */
    public void showLoadError() {
        // Does nothing before the footer is bound, so the error cannot be shown until it appears.
        if (loadingHolder != null) {
            loadingHolder.showError();
        }
    }


    /**
     * 设置是否还有更多
     */
    private void setNoMore(boolean noMore) {
        if (loadingHolder != null) {
            loadingHolder.setNoMore(noMore);
        }
    }

    /**
     * 重置加载更多标志符，以便再次加载数据
     */
    public void resetLoading() {
        // Clears loading and error but keeps noMore and leaves the footer text as it is.
        if (loadingHolder != null) {
            loadingHolder.resetState();
        }
    }


    /**
     * 刷新
     *
     * @param keyword 搜索关键字
     */
    public void refresh(String keyword) {
        // A refresh is ignored while a page load is pending, so a search cannot start on top of
        // it.
        if (isLoading()) {
            return;
        }
        if (dataList.size() > 0) {
            dataList.clear();
            notifyDataSetChanged();
        }
        if (listener != null) {
            if (loadingHolder != null) {
                // Marking the footer as loading before onSearch stops a footer bind during the
                // search from also calling onLoadMore; the caller must clear it with appendData,
                // showLoadError or resetLoading.
                loadingHolder.loading = true;
            }
            listener.onSearch(keyword);
        }
    }

    /**
     * 加载更多的holder
     */
    class LoadingMoreHolder extends RecyclerView.ViewHolder {
        /**
         * loadingLayout and loadError are package-visible because RetryClickListener2 reads and
         * writes them.
         */
        RelativeLayout loadingLayout;
        private TextView loadingText;
        private ProgressBar progressBar;

        /**
         * loading is true between a request and its answer, noMore blocks further requests until
         * appendData clears it, and loadError blocks them until a retry.
         */
        private boolean loading = false;
        private boolean noMore = false;
        boolean loadError = false;

        LoadingMoreHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.loading_more_text);
            progressBar = itemView.findViewById(R.id.loading_more_progress);
            loadingLayout = itemView.findViewById(R.id.loading_more_layout);
        }


        private void showLoading() {
            // Shows the layout again if the empty-list branch of checkLoadMore hid it.
            if (loadingLayout.getVisibility() == View.GONE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            loadingText.setText("正在加载中");
            if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);
        }

        private void showNoMore() {
            loadingText.setText("没有更多数据了");
            if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.GONE);
        }

        /**
         * Returns early if any flag is set. An empty list hides the footer without requesting, so
         * the first page has to come through refresh and onSearch rather than the footer.
         */
        void checkLoadMore() {
            if (noMore || loadError || loading) {
                return;
            }
            if (dataList == null || dataList.size() == 0) {
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                }
                return;
            }
            showLoading();
            // The flag is set before the listener is called, so a rebind triggered during
            // onLoadMore does not request the same page twice.
            loading = true;
            // 通知上层加载
            if (listener != null) listener.onLoadMore();
        }

        /**
         * 重置状态
         */
        void resetState() {
            // noMore is left unchanged, so a reset does not reopen a list that has ended.
            loading = false;
            loadError = false;
        }

        /**
         * Marks the error and makes the footer tappable; the retry listener clears the error and
         * asks again.
         */
        void showError() {
            loadingText.setText("加载出错了，点击重试");
            if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.GONE);
            loadError = true;
            loading = false;
            loadingLayout.setClickable(true);
            loadingLayout.setOnClickListener(new RetryClickListener2(this));
        }

        /**
         * Passing false only clears the flag; the loading text comes back on the next
         * checkLoadMore through showLoading.
         */
        void setNoMore(boolean noMore) {
            this.noMore = noMore;
            loading = false;
            if (noMore) showNoMore();
        }
    }

    /**
     * 双列视频
     */
    private class BigImageDoubleVideoHolder extends BigImageHolder {
        /**
         * Field initializers run after the superclass constructor has set itemView, so findView
         * can look views up here.
         */
        private TextView viewCountView = (TextView) findView(R.id.news_item_witch_count);

        BigImageDoubleVideoHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(int position) {
            // The hiding below runs after super.bind, so it overrides the video sign that the
            // big-image binding may have just shown.
            super.bind(position);
            SearchBean.DataBean data = dataList.get(position);
            viewCountView.setText(FormatUtils.formatCount(data.getVideoWatchCount()));
            if (videoSignView.getVisibility() == View.VISIBLE) {
                videoSignView.setVisibility(View.GONE);
            }
            if (commentView.getVisibility() == View.VISIBLE) {
                commentView.setVisibility(View.GONE);
            }
            if (sourceView.getVisibility() == View.VISIBLE) {
                sourceView.setVisibility(View.GONE);
            }
            if (timeView.getVisibility() == View.VISIBLE) {
                timeView.setVisibility(View.GONE);
            }

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemLayout.getLayoutParams();
            // Even positions get a 1dp right margin and odd positions a 1dp left margin, giving a
            // 2dp gap between two neighbours: position 4 takes the right margin and position 5 the
            // left.
            if (position % 2 == 0) {
                layoutParams.setMargins(0, 0, DensityUtils.dip2px(context, 1.0F), 0);
            } else {
                layoutParams.setMargins(DensityUtils.dip2px(context, 1.0F), 0, 0, 0);
            }
            itemLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 大图视频类型
     */
    private class BigImageVideoHolder extends BigImageHolder {

        private ImageView userIcon = (ImageView) findView(R.id.news_item_user_icon);
        private TextView viewCountView = (TextView) findView(R.id.news_item_witch_count);

        BigImageVideoHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(int position) {
            // The white title colour is set after super.bind, so it replaces the checked or
            // unchecked colour chosen in BaseHolder.
            super.bind(position);
            SearchBean.DataBean data = dataList.get(position);
            if (userIcon.getVisibility() == View.VISIBLE) {
                userIcon.setVisibility(View.GONE);
            }
            viewCountView.setText(FormatUtils.formatCount(data.getVideoWatchCount()));
            titleView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * 右边图片类型
     */
    private class RightImageHolder extends BaseHolder {

        private ImageView rightImage = (ImageView) findView(R.id.news_item_right_img);
        private TextView durationView = (TextView) findView(R.id.news_item_duration_count);

        RightImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            SearchBean.DataBean data = dataList.get(position);
            // Only the first cover URL is used; with no cover list the view keeps whatever image
            // it showed before.
            if (data != null) {
                if (data.getCoverImageList() != null) {
                    String url = data.getCoverImageList().getUrl();
                    loadImage(rightImage, url);
                }
            }
            // The duration is shown only for a video item whose duration is above 0; in every
            // other case it is hidden, so a recycled row does not keep an old value.
            if (data != null && data.isHasVideo()) {
                int duration = data.getVideoDuration();
                if (duration <= 0) {
                    if (durationView.getVisibility() == View.VISIBLE) {
                        durationView.setVisibility(View.GONE);
                    }
                } else {
                    String time = FormatUtils.formatDuration(duration);
                    DebugLog.debug(TAG, "setData: " + time);
                    durationView.setText(DeviceUtils.spanWithImage(context, R.drawable.news_item_img_time_count, time));
                    if (durationView.getVisibility() == View.GONE) {
                        durationView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (durationView.getVisibility() == View.VISIBLE) {
                    durationView.setVisibility(View.GONE);
                }
                if (durationView.getVisibility() == View.VISIBLE) {
                    durationView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 三张图片类型
     */
    private class ThreeImageHolder extends BaseHolder {
        /**
         * The three slots are looked up once in the constructor and reused on every bind.
         */
        private ImageView[] threeImages;

        ThreeImageHolder(View itemView) {
            super(itemView);
            threeImages = new ImageView[3];
            threeImages[0] = (ImageView) findView(R.id.news_item_three_img_1);
            threeImages[1] = (ImageView) findView(R.id.news_item_three_img_2);
            threeImages[2] = (ImageView) findView(R.id.news_item_three_img_3);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            SearchBean.DataBean data = dataList.get(position);
            if (data != null) {
                if (data.getCoverImageList() != null) {
                    String url = data.getCoverImageList().getUrl();
                    // The cover list gives one URL, so all three image views load the same image.
                    for (int i = 0; i < threeImages.length; i++) {
                        loadImage(threeImages[i], url);
                    }
                }
            }
        }
    }

    /**
     * 大图类型
     */
    private class BigImageHolder extends BaseHolder {

        /**
         * Protected so the video holders can reuse the image, sign and duration views and change
         * how they are shown.
         */
        protected ImageView bigImage = (ImageView) findView(R.id.news_item_big_img);
        protected ImageView videoSignView = (ImageView) findView(R.id.news_item_video_sign);
        protected TextView durationView = (TextView) findView(R.id.news_item_video_duration);

        BigImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
            SearchBean.DataBean data = dataList.get(position);
            if (data != null) {
                if (data.getCoverImageList() != null) {
                    String url = data.getCoverImageList().getUrl();
                    loadImage(bigImage, url);
                }
            }
            // The video sign is shown for video items and hidden otherwise, so a recycled view
            // does not keep it.
            if (data != null && data.isHasVideo()) {
                if (videoSignView.getVisibility() == View.GONE) {
                    videoSignView.setVisibility(View.VISIBLE);
                }

                int duration = data.getVideoDuration();
                // A duration of 0 or less hides the duration text but keeps the video sign
                // visible.
                if (duration <= 0) {
                    if (durationView.getVisibility() == View.VISIBLE) {
                        durationView.setVisibility(View.GONE);
                    }
                } else {
                    String time = FormatUtils.formatDuration(duration);
                    DebugLog.debug(TAG, "setData: " + time);
                    durationView.setText(DeviceUtils.spanWithImage(context, R.drawable.news_item_img_time_count, time));
                    if (durationView.getVisibility() == View.GONE) {
                        durationView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (durationView.getVisibility() == View.VISIBLE) {
                    durationView.setVisibility(View.GONE);
                }
                if (videoSignView.getVisibility() == View.VISIBLE) {
                    videoSignView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 没有图片类型
     */
    private class NoImageHolder extends BaseHolder {

        NoImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);
        }
    }

    /**
     * 基础holder
     */
    abstract class BaseHolder extends RecyclerView.ViewHolder {

        final NewsAdapter2 outer = NewsAdapter2.this;

        /**
         * Each lookup returns null when the inflated layout has no view with that id.
         */
        protected TextView titleView = (TextView) findView(R.id.news_item_title);
        protected TextView timeView = (TextView) findView(R.id.news_item_time);
        protected TextView sourceView = (TextView) findView(R.id.news_item_source);
        protected TextView commentView = (TextView) findView(R.id.news_item_comment);
        protected TextView labelView = (TextView) findView(R.id.news_item_lab);
        protected RelativeLayout itemLayout = (RelativeLayout) findView(R.id.news_item_layout);
        private FrameLayout seeHereLayout = (FrameLayout) findView(R.id.news_item_see_here);
        protected TextView seeHereTip = (TextView) findView(R.id.news_item_see_here_tip);

        BaseHolder(View itemView) {
            super(itemView);
        }

        View findView(@IdRes int id) {
            return itemView.findViewById(id);
        }

        /**
         * A null item leaves every view as it was. Read items (isChecked) get the sub-title colour
         * and unread items the normal title colour.
         */
        protected void bind(int position) {
            SearchBean.DataBean data = dataList.get(position);
            if (data != null) {
                if (itemLayout != null) {
                    // A new listener is built on each bind, so it always carries the current item
                    // and position.
                    itemLayout.setOnClickListener(new SearchItemClickListener(this, data, position));
                }
                if (data.isChecked()) {
                    titleView.setTextColor(context.getResources().getColor(R.color.news_item_sub_title_text));
                } else {
                    titleView.setTextColor(context.getResources().getColor(R.color.news_item_title_text));
                }
                titleView.setText(data.getTitle());
                commentView.setText(data.getCommentCount() + "评论");
                // The publish time is cast to long before formatting.
                String time = FormatUtils.formatTime((long) data.getPublishTime());
                DebugLog.debug(TAG, "setData: " + time);
                timeView.setText(time);
                sourceView.setText(data.getSource());
                bindLabel(data);
            }
        }

        /**
         * 设置推荐等标签
         */
        private void bindLabel(@NonNull SearchBean.DataBean data) {
            StringBuilder builder = new StringBuilder();
            // Only tips 1, 10 and 11 give a label text.
            if (data.getTip() == 1) {      // 热(type == 1)
                builder.append("热");
            } else if (data.getTip() == 10) { // 推荐(type == 10)
                builder.append("推荐");
            } else if (data.getTip() == 11) { // 推荐热(type == 11)
                builder.append("推荐 热");
            }
            // An empty string means no label. In that case the label view is hidden, so a recycled
            // row does not show an old label.
            String labelStr = builder.toString();
            DebugLog.debug(TAG, "setLabelStatus: " + labelStr);
            if (!StringUtils2.isEmpty(labelStr)) {
                labelView.setTextColor(context.getResources().getColor(R.color.news_item_label_text));
                // The label text gets a trailing space before it is combined with the stick icon
                // and the second text.
                labelView.setText(DeviceUtils.spanWithImage(context, R.drawable.news_item_is_stick,
                        labelStr + " ", "置顶"));
                if (labelView.getVisibility() == View.GONE)
                    labelView.setVisibility(View.VISIBLE);
            } else {
                if (labelView.getVisibility() == View.VISIBLE)
                    labelView.setVisibility(View.GONE);
            }
        }

        /**
         * An empty URL or a null view loads nothing and leaves the view's current image in place.
         */
        void loadImage(ImageView imageView, String url) {
            if (!StringUtils2.isEmpty(url) && imageView != null) {
                GlideImageLoader.loadSimple(context, url, imageView);
            }
        }
    }

    /**
     * After onLoadMore or onSearch, the caller must answer with appendData, showLoadError or
     * resetLoading; otherwise loading stays true and both further pages and refresh are blocked.
     */
    public interface LoadListener {

        void onLoadMore();

        void onSearch(String keyword);

        void onItemClick(int position);
    }
}
