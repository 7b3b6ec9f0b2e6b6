/*
 * Reports ad exposures as the NewsAdapter list scrolls. It remembers the first and last visible
 * positions, and when an ad row newly appears at the top while scrolling up or at the bottom while
 * scrolling down, it counts a showing. From the second showing on, the row's entry in
 * owner.newsList is replaced with fresh ad data from the AppProxy and rebound in place, so this
 * listener and NewsAdapter share that list.
 */
package com.melnodex.duonewslib.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melnodex.duonewslib.DuoNewsLib;
import com.melnodex.duonewslib.ad.AdItem;
import com.melnodex.duonewslib.ad.AppProxy;
import com.melnodex.duonewslib.bean.NewsBean;

/***
 * RecyclerView 滚动时对广告对处理
 */
class AdScrollListener extends RecyclerView.OnScrollListener {

    final NewsAdapter owner;

    /**
     * recyclerview 第一个可见的item的position
     */
    private int firstVisiblePos = -1;

    /**
     * recyclerview 最后一个可见的item的position
     */
    private int lastVisiblePos = -1;

    AdScrollListener(NewsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids also pass this check; other
        // layout managers get no exposure tracking.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int lastComVisible = linearLayoutManager.findLastVisibleItemPosition(); //最后一个可见的item position
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition(); //第一个可见的item position

        // Both stored positions start at -1, so on the first callback the top row is not counted,
        // because -1 is not greater than any valid position, but the bottom row is: with rows 0 to
        // 4 visible and row 4 an ad, -1 < 4 and row 4 is exposed.
        if (firstVisible != firstVisiblePos) {
            if (firstVisible >= 0 && firstVisible < owner.newsList.size()) {
                NewsBean.DataBean bean = owner.newsList.get(firstVisible);
                // A stored position greater than the new one means the top edge moved to an
                // earlier row, e.g. from 5 to 4 when scrolling back up.
                if (firstVisiblePos > firstVisible && bean != null && bean.isAd()) {
                    // 广告曝光
                    exposeAdIfNeeded(recyclerView, firstVisible, bean);
                }
            }

            //更新position的数值
            firstVisiblePos = firstVisible;
        }

        //判断最后一个可见的item position是否改变
        if (lastComVisible != lastVisiblePos) {
            // The stored last position changes only inside this range check, so a position outside
            // the list, such as -1, keeps the previous value, while the first position above is
            // stored either way.
            if (lastComVisible >= 0 && lastComVisible < owner.newsList.size()) {
                NewsBean.DataBean bean = owner.newsList.get(lastComVisible);

                // For example, 9 after 8 means a later row just came in at the bottom.
                if (lastVisiblePos < lastComVisible && bean != null && bean.isAd()) {
                    // 广告曝光
                    exposeAdIfNeeded(recyclerView, lastComVisible, bean);
                }
                //更新值
                lastVisiblePos = lastComVisible;
            }
        }

    }

    /**
     * Nothing happens, and the count stays unchanged, when the row has no bound holder. The first
     * counted showing (0 to 1) exposes the existing ad. At 2 or more the row gets data from
     * resolveAd, is rebound, and the new ad's event is exposed.
     */
    private void exposeAdIfNeeded(@NonNull RecyclerView recyclerView, int adPosition, @NonNull NewsBean.DataBean bean) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adPosition);
        if (holder != null && holder instanceof NewsAdapter.BaseHolder) {
            NewsAdapter.BaseHolder baseHolder = (NewsAdapter.BaseHolder) holder;

            // 显示次数加1
            bean.setShowCount(bean.getShowCount() + 1);
            // If resolveAd returns the same bean, its count keeps rising and each later showing
            // rebinds it unchanged.
            if (bean.getShowCount() >= 2) {
                // 更换广告数据，更新
                NewsBean.DataBean copyAd = resolveAd(bean);
                owner.newsList.set(adPosition, copyAd);
                owner.onBindViewHolder(baseHolder, adPosition, null);

                AdItem.AdEvent adEvent = copyAd.getAdEvent();
                if (adEvent != null) {
                    adEvent.onAdExpose(baseHolder.itemLayout, baseHolder.clickView);
                }
            } else {
                // 曝光广告
                AdItem.AdEvent adEvent = bean.getAdEvent();
                if (adEvent != null) {
                    adEvent.onAdExpose(baseHolder.itemLayout, baseHolder.clickView);
                }
            }
        }
    }

    /**
     * Falls back to the ad already in the row when there is no AppProxy or it returns null; a
     * non-null result that is not a NewsBean.DataBean makes the cast throw ClassCastException.
     */
    private NewsBean.DataBean resolveAd(@NonNull NewsBean.DataBean dataBean) {
        AppProxy appProxy = DuoNewsLib.getInstance().getAppProxy();
        if (appProxy != null) {
            NewsBean.DataBean newAdData = (NewsBean.DataBean) appProxy.getAdData();
            if (newAdData != null) {
                return newAdData;
            }
        }
        return dataBean;
    }
}
