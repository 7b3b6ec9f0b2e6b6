/*
 * Binds a list of news beans to RecyclerView rows and drives paging. Each bean picks a layout from
 * its cover mode, ad flag and the channel. One extra footer row after the list shows load status,
 * and binding it triggers the next page. Pull-to-refresh and footer loads call out through
 * NewsListener, and the host answers with addNews, showLoadError or stopLoading, which clear the
 * loading flags kept in LoadMoreHolder. loadType records which kind of request is in flight, so
 * addNews knows whether to append a page or to prepend fresh items and mark where the previous top
 * item now sits.
 */
package com.melnodex.duonewslib.ui.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.ad.AdItem;
import com.melnodex.duonewslib.bean.NewsBean;
import com.melnodex.oldboy.utils.DeviceUtils;
import com.melnodex.duonewslib.util.FormatUtils;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.duonewslib.util.StringUtils2;
import com.melnodex.duonewslib.image.GlideImageLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "NewsAdapter";


    //普通布局
    private final int TYPE_NO_IMG = 0;
    //大图
    private final int TYPE_BIG_IMG = 1;
    //三图
    private final int TYPE_THREE_IMG = 2;
    //左文右图
    private final int TYPE_RIGHT_IMG = 3;
    //视频
    private final int TYPE_VIDEO = 7;
    private final int TYPE_RESERVED_4 = 4;
    private final int TYPE_RESERVED_5 = 5;
    //加载更多
    private final int TYPE_LOAD_MORE = 6;

    /**
     * The list passed to the constructor is kept and changed in place by addNews; position
     * newsList.size() is the load-more footer.
     */
    List<NewsBean.DataBean> newsList;

    public static final int LOAD_TYPE_LOAD_MORE = 0;

    public static final int LOAD_TYPE_REFRESH = 1;

    @Retention(RetentionPolicy.SOURCE)
    @interface AdapterMarker {}


    /**
     * For cover mode 1, an empty channel gives the big-image layout and "video" gives the video
     * layout.
     */
    private String channel;

    NewsListener listener;
    /**
     * Set only when the footer row is bound, so it is null until the footer first appears; each
     * method in this class that uses it checks for null first.
     */
    private LoadMoreHolder loadMoreHolder;

    /**
     * 当前加载类型
     */
    private int loadType =LOAD_TYPE_REFRESH;

    /**
     * One row more than the list for the footer, so an empty list still gives a count of 1 and
     * binds the footer, whose requestLoadMore then hides its layout.
     */
    @Override
    public int getItemCount() {
        return newsList.size() + 1;
    }

    private Context context;

    private SwipeRefreshLayout refreshLayout;

    /**
     * 上次刷新前第一条消息的 groupid
     */
    private long lastTopGroupId = 0;
    /**
     * 最后一次刷新时间
     */
    private long lastRefreshTime = 0;

    /**
     * Example: in channel "video" a non-ad bean with cover mode 1 gives TYPE_VIDEO (7), while the
     * same bean with an empty channel gives TYPE_BIG_IMG; modes 2 and 3 give three-image and
     * right-image rows, and any other mode or a null bean falls through to TYPE_NO_IMG.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == newsList.size()) {
            return TYPE_LOAD_MORE;
        }
        NewsBean.DataBean bean = newsList.get(position);

        if (bean != null) {
            int coverMode = 1;

            // Ads in the video channel take the video layout whatever their cover mode.
            if (bean.isAd()&&channel.equals("video")) {
                return TYPE_VIDEO;

            }


            if (bean.getCoverMode() == coverMode) {

                if (StringUtils2.isEmpty(channel)) {
                    return TYPE_BIG_IMG;
                } else {
                    if (channel.equals("video")) {
                        return TYPE_VIDEO;
                    }
                }
                return TYPE_BIG_IMG;
            } else if (bean.getCoverMode() == 2) {
                return TYPE_THREE_IMG;
            } else if (bean.getCoverMode() == 3) {
                return TYPE_RIGHT_IMG;
            }
        }

        return TYPE_NO_IMG;
    }


    /**
     * True while the footer holder has a request outstanding; refresh sets the same flag, so a
     * pending refresh also reports as loading.
     */
    public boolean isLoading() {

        return loadMoreHolder != null && loadMoreHolder.loading;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView == null) {
            return;
        }
        // Each attach adds a new AdScrollListener built on this adapter.
        recyclerView.addOnScrollListener(new AdScrollListener(this));
    }

    public NewsAdapter(Context context, String channel, List<NewsBean.DataBean> newsList, NewsListener listener) {
        this.newsList = newsList;
        this.channel = channel;
        this.listener = listener;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        /**
         * 加载更多
         */
        if (holder instanceof LoadMoreHolder) {
            // Keeping the bound footer lets refresh, addNews and error handling update its state;
            // the page request fires as soon as the footer is bound, that is, when it scrolls into
            // view.
            loadMoreHolder = (LoadMoreHolder) holder;
            loadMoreHolder.requestLoadMore();
        } else {
            /**
             * 绑定新闻列表
             */
            if (holder instanceof BaseHolder) {
                if (position >= 0 && position < newsList.size()) {
                    ((BaseHolder) holder).bindData(position);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Any type not listed, including TYPE_NO_IMG, gets the no-image layout.
        switch (viewType) {
            case TYPE_BIG_IMG:
                view = LayoutInflater.from(context).inflate(R.layout.item_big_img, parent, false);
                holder = new BigImgHolder(view);
                break;
            case TYPE_RIGHT_IMG:

                view = LayoutInflater.from(context).inflate(R.layout.item_right_img, parent, false);
                holder = new RightImgHolder(view);
                break;
            case TYPE_VIDEO:

                view = LayoutInflater.from(context).inflate(R.layout.item_big_img_video, parent, false);
                holder = new VideoHolder(view);
                break;
            case TYPE_THREE_IMG:
                view = LayoutInflater.from(context).inflate(R.layout.item_three_img, parent, false);
                holder = new ThreeImgHolder(view);
                break;
            case TYPE_LOAD_MORE:
                view = LayoutInflater.from(context).inflate(R.layout.item_loading_more, parent, false);
                holder = new LoadMoreHolder(view);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_no_img, parent, false);
                holder = new NoImgHolder(view);
                break;
        }
        return holder;
    }


    /**
     * Starts a refresh request; it reads refreshLayout directly, so setRefreshLayout must have
     * been called first.
     */
    public void refresh() {
        // While any request is outstanding the new refresh is dropped and the spinner is turned
        // off so it does not keep running.
        if (isLoading()) {

            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            return;
        }
        loadType =LOAD_TYPE_REFRESH;
        // Without a listener nothing is requested, though loadType has already been switched to
        // refresh.
        if (listener != null) {
            // Marking the footer as loading makes requestLoadMore refuse page loads until addNews,
            // showLoadError or stopLoading clears it.
            if (loadMoreHolder != null) {
                loadMoreHolder.loading = true;
                loadMoreHolder.loadFailed = false;
            }

            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
            }

            listener.onRefresh();
        }
    }

    public int getLoadType(){
        return loadType;
    }

    /**
     * After a failed refresh the spinner is stopped here; in either case the footer switches to
     * its tap-to-retry state.
     */
    public void showLoadError() {
        if(loadType == LOAD_TYPE_REFRESH) {
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }

        if (loadMoreHolder != null) {
            loadMoreHolder.showLoadError();
        }
    }

    public void setRefreshLayout(@NonNull SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Installs a RefreshListener built on this adapter as the pull handler.
        this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }


    /**
     * 添加数据（加载更多或刷新）
     */
    public void addNews(List<NewsBean.DataBean> newsBeanList, boolean loadMore) {
        // Clearing the flags first means even a null or empty page ends the request state.
        if (loadMoreHolder != null) {
            loadMoreHolder.resetState();
        }
        // The loadMore argument says more pages exist: false switches the footer to its no-more
        // text and blocks further page requests.
        setNoMoreState(!loadMore);

        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }


        // An empty page returns here after the flags and spinner are reset, leaving the list and
        // the see-here marker unchanged.
        if (newsBeanList == null || newsBeanList.size() == 0) {
            return;
        }
        // Working on a copy keeps sticky-item removal from changing the caller's list.
        List<NewsBean.DataBean> list = new ArrayList<NewsBean.DataBean>(newsBeanList.size());

        list.addAll(newsBeanList);

        // 0 is LOAD_TYPE_LOAD_MORE: sticky items at the head of the new page are dropped before
        // the page is appended.
        if (loadType == 0) {
            removeStickyItems(list);
            newsList.addAll(list);
            notifyDataSetChanged();
        } else if (loadType == 1) {

            // Refresh example: old list [S, A, B] with S sticky and new page [N1, N2] shows
            // "更新了2条数据", trims the old list to [A, B], records A's groupId and the time in
            // seconds, and ends as [N1, N2, A, B]; sticky items in the new page are kept.
            if (newsList.size() > 0) {
                Snackbar snackbar = Snackbar.make(refreshLayout, "更新了" + list.size() + "条数据", 1000);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundResource(R.color.news_snake_bar_bg_color);
                snackbar.show();

                //更新时移除置顶
                removeStickyItems(newsList);
            }

            //记录刷新前的第一条，用于显示“看到这里”
            if (newsList.size() > 0) {
                // Read after the sticky trim, so the marker falls on the first old non-sticky
                // item.
                NewsBean.DataBean topData = newsList.get(0);
                lastTopGroupId = topData.getGroupId();
                lastRefreshTime = System.currentTimeMillis() / 1000;
            }

            newsList.addAll(0, list);
            notifyDataSetChanged();
        }


    }

    /**
     * 移除列表开头的置顶条目
     */
    private void removeStickyItems(@NonNull List<NewsBean.DataBean> tmpNewsList) {
        // Removes only the leading run of sticky items: null entries are skipped but kept, and the
        // first non-sticky item stops the scan, so [S1, null, S2, A, S3] becomes [null, A, S3].
        if (tmpNewsList.size() == 0) {
            return;
        }
        Iterator<NewsBean.DataBean> iterator = tmpNewsList.iterator();
        while (iterator.hasNext()) {

            NewsBean.DataBean data = iterator.next();
            if (data == null) {
                continue;
            }
            if (!data.isStick()) {
                break;
            }

            // Removing through the iterator keeps the scan valid while the list shrinks.
            iterator.remove();
        }
    }

    /**
     * Besides the no-more flag, setNoMore also clears loading.
     */
    private void setNoMoreState(boolean hasNoMore) {
        if (loadMoreHolder != null) {
            loadMoreHolder.setNoMore(hasNoMore);
        }
    }

    /**
     * 结束加载状态
     */
    public void stopLoading() {
        // Unlike addNews, this leaves hasNoMore and the footer text as they are.
        if (loadMoreHolder != null) {
            loadMoreHolder.resetState();
        }
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * 加载更多状态管理器
     */
    class LoadMoreHolder extends RecyclerView.ViewHolder {


        private TextView loadingText;
        private ProgressBar loadingProgress;
        RelativeLayout loadingLayout;

        LoadMoreHolder(View itemView) {
            super(itemView);
            loadingText = (TextView) itemView.findViewById(R.id.loading_more_text);
            loadingProgress = (ProgressBar) itemView.findViewById(R.id.loading_more_progress);
            loadingLayout = (RelativeLayout) itemView.findViewById(R.id.loading_more_layout);
        }

        /**
         * loading, hasNoMore and loadFailed together gate requestLoadMore; loading is also set by
         * the outer refresh, so a page load is refused while a refresh holds it.
         */
        private boolean loading = false;

        private boolean hasNoMore = false;

        /**
         * Package-visible so LoadMoreClickListener can clear it before retrying.
         */
        boolean loadFailed = false;

        /**
         * Restores the layout that requestLoadMore hides for an empty list and replaces any
         * no-more or error text.
         */
        private void showLoading() {
            if (loadingLayout.getVisibility() == View.GONE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            //显示为正在加载更多
            loadingText.setText("正在加载中");

            if (loadingProgress.getVisibility() == View.GONE) {
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }

        private void showNoMore() {
            loadingText.setText("没有更多数据了");
            if (loadingProgress.getVisibility() == View.VISIBLE) {
                loadingProgress.setVisibility(View.GONE);
            }
        }

        /**
         * The flag checks make a rebind of the footer do nothing while loading, after a failure or
         * at the end of data; after a failure only the retry tap clears loadFailed.
         */
        void requestLoadMore() {
            if (hasNoMore) {
                return;
            }
            if (loadFailed) {
                //加载失败
                return;
            }
            if (loading) {
                //正在加载
                return;
            }

            // With no news there is nothing to page after, so the footer is hidden instead of
            // loading.
            if (newsList == null || newsList.size() == 0) {

                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                }
                return;
            }

            showLoading();
            loading = true;
            // Set before the callback so the host's reply through addNews or showLoadError is
            // handled as a page append.
            loadType = LOAD_TYPE_LOAD_MORE;
            if (listener != null) {
                listener.onLoadMore();
            }
        }

        void resetState() {
            loading = false;
            loadFailed = false;
        }

        /**
         * Passing false only clears the flag; the no-more text stays until the next showLoading
         * replaces it.
         */
        void setNoMore(boolean noMore) {
            hasNoMore = noMore;
            loading = false;
            if (noMore) {
                showNoMore();
            }

        }

        void showLoadError() {

            loadingText.setText("加载出错了，点击重试");

            if (loadingProgress.getVisibility() == View.VISIBLE) {
                loadingProgress.setVisibility(View.GONE);
            }

            // Setting loadFailed blocks automatic reloads on rebind, so a new page is only
            // requested through the click listener set below.
            loadFailed = true;
            loading = false;

            loadingLayout.setClickable(true);
            loadingLayout.setOnClickListener(new LoadMoreClickListener(this));
        }
    }

    /**
     * Field initializers below run right after the super constructor sets itemView, so findView
     * works in them; a layout without a given id leaves that field null.
     */
    abstract class BaseHolder extends RecyclerView.ViewHolder {

        final NewsAdapter owner = NewsAdapter.this;

        BaseHolder(View itemView) {
            super(itemView);
        }

        View findView(@IdRes int id) {
            return itemView.findViewById(id);
        }


        /**
         * 标题
         */
        TextView titleView = (TextView) findView(R.id.news_item_title);

        /**
         * 评论
         */
        TextView commentView = (TextView) findView(R.id.news_item_comment);

        //来源
        TextView sourceView = (TextView) findView(R.id.news_item_source);
        //时间
        TextView timeView = (TextView) findView(R.id.news_item_time);


        TextView labelView = (TextView) findView(R.id.news_item_lab);

        RelativeLayout itemLayout = (RelativeLayout) findView(R.id.news_item_layout);

        RelativeLayout clickView = (RelativeLayout) findView(R.id.item_click_view);


        /**
         * 刷新到了这里 提示条
         */
        private FrameLayout seeHereLayout = (FrameLayout) findView(R.id.news_item_see_here);

        /**
         * 看到这里 提示文字
         */
        TextView seeHereTipView = (TextView) findView(R.id.news_item_see_here_tip);


        /**
         * Each bind sets views both ways (listener or null, visible or gone) because holders are
         * recycled and would otherwise keep the previous bean's state.
         */
        protected void bindData(int position) {
            NewsBean.DataBean bean = newsList.get(position);
            if (bean == null) {
                return;
            }


            // clickView is the only view null-checked here.
            if (clickView != null) {

                if (bean.isAd()) {
                    AdItem.AdEvent adEvent = bean.getAdEvent();
                    // An ad without a valid event gets a null listener so a recycled row drops the
                    // click handler of its previous item.
                    if (adEvent != null && !adEvent.isInvalid()) {
                        clickView.setOnClickListener(new AdClickListener(this, adEvent));
                    } else {
                        clickView.setOnClickListener(null);
                    }
                } else {
                    clickView.setOnClickListener(new NewsItemClickListener(this, bean, position));
                }
            }


            // VideoHolder later replaces this color with white.
            if (bean.isChecked()) {
                titleView.setTextColor(context.getResources().getColor(R.color.news_item_sub_title_text));
            } else {
                titleView.setTextColor(context.getResources().getColor(R.color.news_item_title_text));
            }
            titleView.setText(bean.getTitle());

            // A count of 0 hides the comment text; any other value shows the count followed by
            // "评论", so 12 becomes "12评论".
            if (bean.getCommentCount() == 0) {
                if (commentView.getVisibility() == View.VISIBLE) {
                    commentView.setVisibility(View.GONE);
                }
            } else {
                commentView.setText(bean.getCommentCount() + "评论");

                if (commentView.getVisibility() == View.GONE) {
                    commentView.setVisibility(View.VISIBLE);
                }

            }

            String time = FormatUtils.formatTime((long) bean.getPublishTime());
            DebugLog.debug(TAG, "setData: " + time);
            timeView.setText(time);
            sourceView.setText(bean.getSource());

            bindLabel(bean);

            seeHereLayout.setOnClickListener(new RetryClickListener(this));

            // lastTopGroupId is set by a refresh in addNews, so the bar shows on the row of the
            // item that was on top before that refresh, with the refresh time.
            if (lastTopGroupId == bean.getGroupId()) {
                if (seeHereLayout.getVisibility() == View.GONE) {
                    seeHereLayout.setVisibility(View.VISIBLE);
                }
                seeHereTipView.setText(FormatUtils.formatTime(lastRefreshTime) + "看到这里");
            } else {
                if (seeHereLayout.getVisibility() == View.VISIBLE) {
                    seeHereLayout.setVisibility(View.GONE);
                }
            }

        }


        /**
         * Example: an empty label with tip 11 gives "推荐 热"; a non-empty label wins over any tip,
         * and no label with a tip other than 1, 10 or 11 hides the view.
         */
        private void bindLabel(@NonNull NewsBean.DataBean bean) {
            StringBuilder labelTextBuilder = new StringBuilder();

            //显示标签
            if (!StringUtils2.isEmpty(bean.getLabel())) {
                labelTextBuilder.append(bean.getLabel());
            } else {
                //按 tip 显示热门、推荐
                if (bean.getTip() == 1) {
                    labelTextBuilder.append("热");
                } else if (bean.getTip() == 10) {
                    labelTextBuilder.append("推荐");
                } else if (bean.getTip() == 11) {
                    labelTextBuilder.append("推荐 热");
                }
            }

            String label = labelTextBuilder.toString();
            DebugLog.debug(TAG, "setLabelStatus: " + label);

            if (!StringUtils2.isEmpty(label)) {
                labelView.setTextColor(context.getResources().getColor(R.color.news_item_label_text));

                // A sticky item's label is followed by a space and then the sticky image span.
                labelView.setText(bean.isStick() ? DeviceUtils.spanWithImage(context, R.drawable.news_item_is_stick, label + " ", "置顶") : label);

                if (labelView.getVisibility() == View.GONE) {
                    labelView.setVisibility(View.VISIBLE);
                }

            } else {
                if (labelView.getVisibility() == View.VISIBLE) {
                    labelView.setVisibility(View.GONE);
                }
            }

        }


        /**
         * Null views and empty URLs are skipped without touching the view.
         */
        void loadImage(ImageView imageView, String url) {
            if (StringUtils2.isEmpty(url) || imageView == null) {
                return;
            }
            GlideImageLoader.loadSimple(context, url, imageView);
        }
    }


    private class NoImgHolder extends BaseHolder {
        NoImgHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(int position) {
            super.bindData(position);
        }
    }




    private class RightImgHolder extends BaseHolder {
        RightImgHolder(View itemView) {
            super(itemView);
        }

        private ImageView coverImage = (ImageView) findView(R.id.news_item_right_img);

        private TextView durationText = (TextView) findView(R.id.news_item_duration_count);

        /**
         * Ads use their single cover image URL, other items the first entry of their cover list;
         * the duration label shows only for video items with a positive duration.
         */
        @Override
        protected void bindData(int position) {
            super.bindData(position);
            NewsBean.DataBean bean = newsList.get(position);
            if (bean != null) {
                if (bean.isAd()) {

                    DebugLog.debug(TAG, "setData: " + bean.getCoverImage());
                    loadImage(coverImage, bean.getCoverImage());
                } else {
                    if (bean.getCoverImageList() != null) {
                        List<NewsBean.DataBean.CoverImageListBean> coverImageListBeen = bean.getCoverImageList();
                        if (coverImageListBeen != null && coverImageListBeen.size() > 0) {
                            NewsBean.DataBean.CoverImageListBean imageListBean = coverImageListBeen.get(0);
                            if (imageListBean != null) {
                                loadImage(coverImage, imageListBean.getUrl());

                            }

                        }
                    }
                }

            }

            if (bean != null && bean.isHasVideo()) {
                int videoDuration = bean.getVideoDuration();
                if (videoDuration <= 0) {

                    if (durationText.getVisibility() == View.VISIBLE) {
                        durationText.setVisibility(View.GONE);
                    }
                } else {

                    String time = FormatUtils.formatDuration(videoDuration);
                    DebugLog.debug(TAG, "setData: " + time);
                    durationText.setText(DeviceUtils.spanWithImage(context, R.drawable.news_item_img_time_count, time));
                    if (durationText.getVisibility() == View.GONE) {
                        durationText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (durationText.getVisibility() == View.VISIBLE) {
                    durationText.setVisibility(View.GONE);
                }
            }
        }
    }

    private class ThreeImgHolder extends BaseHolder {
        ThreeImgHolder(View itemView) {
            super(itemView);
        }

        /**
         * Filled by the instance initializer below, which runs after this field is created and
         * after super(itemView), so findView already works.
         */
        private ImageView[] coverImages = new ImageView[3];

        {
            coverImages[0] = (ImageView) findView(R.id.news_item_three_img_1);
            coverImages[1] = (ImageView) findView(R.id.news_item_three_img_2);
            coverImages[2] = (ImageView) findView(R.id.news_item_three_img_3);
        }

        @Override
        protected void bindData(int position) {
            super.bindData(position);
            NewsBean.DataBean bean = newsList.get(position);
            if (bean == null) {
                return;
            }

            // Ads read plain URLs from getMultiPicUrls; other items read cover list entries and
            // skip null ones, leaving that image slot untouched.
            if (bean.isAd()) {

                List<String> coverImageListBeen = bean.getMultiPicUrls();
                if (coverImageListBeen != null && coverImageListBeen.size() > 0) {
                    // Up to three entries are read; a shorter list fills only the first images.
                    for (int i = 0; i < Math.min(coverImages.length, coverImageListBeen.size()); i++) {
                        String imageUrl = coverImageListBeen.get(i);
                        ImageView imageView = coverImages[i];
                        loadImage(imageView, imageUrl);
                    }
                }

            } else if (bean.getCoverImageList() != null) {
                List<NewsBean.DataBean.CoverImageListBean> coverImageListBeen = bean.getCoverImageList();
                if (coverImageListBeen != null && coverImageListBeen.size() > 0) {
                    for (int i = 0; i < Math.min(coverImages.length, coverImageListBeen.size()); i++) {
                        NewsBean.DataBean.CoverImageListBean coverImageListBean = coverImageListBeen.get(i);
                        if (coverImageListBean == null) {
                            continue;
                        }
                        loadImage(coverImages[i], coverImageListBean.getUrl());
                    }
                }
            }
        }
    }

    /**
     * 视频布局holder
     */
    private class VideoHolder extends BigImgHolder {
        VideoHolder(View itemView) {
            super(itemView);
        }

        /**
         * 用户头像
         */
        private ImageView avatarView = (ImageView) findView(R.id.news_item_user_icon);


        /**
         * 观看次数
         */
        private TextView witchCountText = (TextView) findView(R.id.news_item_witch_count);


        /**
         * super.bindData first fills title, cover, video sign and duration through BigImgHolder;
         * this method then overrides the sign, adds watch count and avatar, and sets the title
         * white last so it wins over the checked color.
         */
        @Override
        protected void bindData(int position) {
            super.bindData(position);

            NewsBean.DataBean bean = newsList.get(position);
            if (bean == null) {
                return;
            }

            NewsBean.DataBean.UserInfoBean userInfoBean = bean.getUserInfo();

            // Ads hide the video sign and watch count; other items show both, even where
            // BigImgHolder hid the sign for a bean without video.
            if (bean.isAd()) {

                if(videoSignView.getVisibility() == View.VISIBLE) {
                    videoSignView.setVisibility(View.GONE);
                }
                if(witchCountText.getVisibility() == View.VISIBLE){
                    witchCountText.setVisibility(View.GONE);
                }

            }else{
                if(videoSignView.getVisibility() == View.GONE) {
                    videoSignView.setVisibility(View.VISIBLE);
                }
                if(witchCountText.getVisibility() == View.GONE){
                    witchCountText.setVisibility(View.VISIBLE);
                }
                witchCountText.setText(FormatUtils.formatCount(bean.getVideoWatchCount()));

            }

            // The avatar is shown, loaded as a circle, only when user info has a non-empty URL.
            if (userInfoBean != null && !StringUtils2.isEmpty(userInfoBean.getAvatarUrl())) {

                if (avatarView.getVisibility() == View.GONE) {
                    avatarView.setVisibility(View.VISIBLE);
                }
                GlideImageLoader.loadCircle(context, userInfoBean.getAvatarUrl(),avatarView);
            } else {
                if (avatarView.getVisibility() == View.VISIBLE) {
                    avatarView.setVisibility(View.GONE);
                }
            }

            titleView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    private class BigImgHolder extends BaseHolder {
        BigImgHolder(View itemView) {
            super(itemView);
        }

        ImageView coverImage = (ImageView) findView(R.id.news_item_big_img);


        ImageView videoSignView = (ImageView) findView(R.id.news_item_video_sign);
        TextView durationText = (TextView) findView(R.id.news_item_video_duration);


        @Override
        protected void bindData(int position) {
            super.bindData(position);
            NewsBean.DataBean bean = newsList.get(position);
            if (bean == null) {
                return;
            }

            // An ad with an empty cover image falls back to the first cover list entry, as a
            // normal item does.
            if (bean.isAd() && !StringUtils2.isEmpty(bean.getCoverImage())) {
                loadImage(coverImage, bean.getCoverImage());
            } else {
                List<NewsBean.DataBean.CoverImageListBean> coverImageListBeen = bean.getCoverImageList();
                if (coverImageListBeen != null && coverImageListBeen.size() > 0) {
                    NewsBean.DataBean.CoverImageListBean coverImageListBean = coverImageListBeen.get(0);
                    if (coverImageListBean != null) {
                        loadImage(coverImage, coverImageListBean.getUrl());
                    }

                }
            }

            String time;
            // The video sign follows isHasVideo; the duration label also needs a positive
            // duration, so a video with duration 0 shows the sign alone.
            if (bean.isHasVideo()) {
                if (videoSignView.getVisibility() == View.GONE) {
                    videoSignView.setVisibility(View.VISIBLE);
                }
                int videoDuration = bean.getVideoDuration();
                if (videoDuration <= 0) {
                    if (durationText.getVisibility() == View.VISIBLE) {
                        durationText.setVisibility(View.GONE);
                    }
                } else {
                    time = FormatUtils.formatDuration(videoDuration);
                    DebugLog.debug(TAG, "setData: " + time);
                    durationText.setText(DeviceUtils.spanWithImage(context, R.drawable.news_item_img_time_count, time));
                    if (durationText.getVisibility() == View.GONE) {
                        durationText.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (videoSignView.getVisibility() == View.VISIBLE) {
                    videoSignView.setVisibility(View.GONE);
                }

                if (durationText.getVisibility() == View.VISIBLE) {
                    durationText.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * refresh calls onRefresh and requestLoadMore calls onLoadMore; until the host answers with
     * addNews, showLoadError or stopLoading, the loading flag stays set and new requests are
     * refused.
     */
    public interface NewsListener {
        void onItemClick(int position);

        void onLoadMore();

        void onLoadRetry();

        void onRefresh();
    }


}
