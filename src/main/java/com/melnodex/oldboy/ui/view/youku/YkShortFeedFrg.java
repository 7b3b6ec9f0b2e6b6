/*
 * Paged feed of Youku short videos for one channel, created per tab by newInstance with a channel
 * key and name. The base feed fragment builds the request with buildRequest and hands each JSON
 * page to onResponse. onResponse parses the items, tags them with fixed page identifiers and the
 * channel key, and keeps only videos and ads allowed to show. feedList is created in onCreateView
 * and released in onDestroyView, and the adapter wraps that same list. An IntEvent with value -14
 * from the event bus scrolls the feed to the top.
 */
package com.melnodex.oldboy.ui.view.youku;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanListParser2;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.IntEvent;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.thirdparty.youku.YoukuVideoTypes;
import com.melnodex.oldboy.ui.adapter.YoukuVideoAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 小视频频道feed流
 */
public class YkShortFeedFrg extends BaseFeedFragment {
    /**
     * Both are replaced from the fragment arguments in handleArguments.
     */
    String channelKey = "";
    String channelName = "";

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // The click listener is set on whatever createAdapter returns, which is the existing
        // adapter once the base class has created one.
        createAdapter().setOnItemClickListener(new YkShortFeedItemClickListener(this));
    }

    /**
     * Lives only between onCreateView and onDestroyView; the adapter is built on this same list
     * object, so adding to it and calling notifyDataSetChanged updates the rows.
     */
    CommonBeanList feedList;

    @Override
    protected int dispatchLazyLoad() {
        // The current item count is passed to the base lazy-load logic; zero means nothing has
        // been loaded yet.
        return feedList.size();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh list is created before super.onCreateView, so it already exists when the base
        // class builds the adapter during view creation.
        feedList = new CommonBeanList();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (feedList != null) {
            feedList.clear();
            // The list is emptied and dropped, so a later onCreateView starts with an empty feed.
            feedList = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // -14 is the same value written into each item's mPid in onResponse, and it is the only
        // value that triggers a scroll to the top.
        if (event instanceof IntEvent && ((IntEvent) event).value == -14) {
            scrollToTop();
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Creates the adapter only while the base field is null; otherwise it returns the same
        // instance.
        return adapter == null ? new YoukuVideoAdapter(feedList, true) : adapter;
    }

    @Override
    protected ApiRequest buildRequest() {
        // page and pageSize come from the base class, starting at getStartPage() and
        // getPageSize().
        return ApiUrls.getYoukuFeedList(channelKey, page, pageSize);
    }

    public static YkShortFeedFrg newInstance(String channelKey, String channelName) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_KEY_ARG, channelKey);
        args.putString(CHANNEL_NAME_ARG, channelName);
        YkShortFeedFrg fr = new YkShortFeedFrg();
        fr.setArguments(args);
        return fr;
    }

    /**
     * Argument keys shared by newInstance and handleArguments.
     */
    private static final String CHANNEL_KEY_ARG = "channel_key";
    private static final String CHANNEL_NAME_ARG = "channel_name";

    @Override
    protected void initExtra() {
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // Keys that are missing in the bundle give null here, replacing the empty-string defaults.
        channelKey = arguments.getString(CHANNEL_KEY_ARG);
        channelName = arguments.getString(CHANNEL_NAME_ARG);
    }

    @Override
    protected void onResponse(JSONObject response, boolean isClear) {
        // The label string is passed to the parser along with the JSON.
        CommonBeanList list = CommonBeanListParser2.getInstance().parseComponents(response, "优酷feed流");
        if (!CollectionUtils.isEmpty(list)) {
            // isClear marks a reload from the first page, so old items are dropped before new ones
            // are added.
            if (isClear) {
                feedList.clear();
            }
            for (CommonBean item : list) {
                item.mPname = "小视频";
                item.mPid = -14;
                item.mPPid = 4;
                // Every item gets the list's unique code, linking it back to this feed instance.
                item.mListUniqueCode = feedList.getUniqueCode();
                item.mYkChannelKey = channelKey;
                // Ads are kept only when their ad type passes shouldShowAd. Videos are always
                // kept, and every other resource type is skipped.
                if (item.mResType == ResType.AD && YoukuVideoTypes.shouldShowAd(item.mYkAdType)) {
                    feedList.add(item);
                } else if (item.mResType == ResType.Video) {
                    feedList.add(item);
                }
            }
            adapter.notifyDataSetChanged();
        }
        // An empty or null parse still updates the has-more flag, so the feed can stop paging when
        // the server sends nothing.
        feedList.setHasMore(list != null && list.HasMore());
        onLoadComplete(feedList.HasMore());
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        return null;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    protected int getStartPage() {
        // Pages are numbered from 1, and each request asks for 10 items.
        return 1;
    }

    @Override
    protected int getPageSize() {
        return 10;
    }
}
