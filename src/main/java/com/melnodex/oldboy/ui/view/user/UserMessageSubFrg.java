/*
 * Feed fragment listing one category of the signed-in user's messages. lazyLoad reads a cached
 * list from MessageListCache on a background thread. Back on the main thread it either shows that
 * list, refreshing it when the user record reports a newer message id, or requests the list from
 * the network. Cached and network replies both go through onResponse, which parses them, updates
 * the latest message id and merges the items into messageList: refreshed items go to the front and
 * page loads to the back. When the view is destroyed the list is written back to the cache on a
 * background thread.
 */
package com.melnodex.oldboy.ui.view.user;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.core.thread.DuoThreadPool;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.list.MessageBeanList;
import com.melnodex.oldboy.data.cache.MessageListCache;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.parser.MessageBeanListParser;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.RefreshEvent;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.ui.adapter.MessageAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;

import org.json.JSONObject;

public class UserMessageSubFrg extends BaseFeedFragment {
    private static final String KEY_PAGE_ID = "key_page_id";
    private static final String KEY_MESSAGE_CATEGORY = "key_message_category";
    private int pageId;
    private int messageCategory;
    private MessageListCache dataLoader;
    /**
     * Shared by the adapter and buildRequest; items are added to it in place, so the adapter keeps
     * working on the same list object.
     */
    MessageBeanList messageList = new MessageBeanList();

    /**
     * Writes the whole list to the cache; if lazyLoad never ran, dataLoader is null and nothing is
     * written.
     */
    private void markMessagesRead() {
        DuoThreadPool.submit(DuoThreadPool.JobType.IMMEDIATELY, new Runnable() {
            @Override
            public void run() {
                if (dataLoader != null) {
                    dataLoader.write(messageList);
                }
            }
        });
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        adapter.setOnItemClickListener(new MessageItemClickListener(this));
    }

    @Override
    protected void lazyLoad() {
        showLoading2();
        // The cache is keyed by category and the current user's suid, so UserManager.USER_DATA
        // must be set before this runs.
        dataLoader = new MessageListCache(messageCategory, UserManager.USER_DATA.getSuid());
        DuoThreadPool.submit(DuoThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                // The load runs off the main thread; its result is posted to the main handler
                // because onResponse updates the adapter and views.
                final JSONObject jsonObject = dataLoader.load();
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonObject != null) {
                            UserBean userBean = UserManager.USER_DATA;
                            // For example, newest 12 against used 10 shows the cached list first
                            // and then calls onRefresh to fetch newer items.
                            boolean hasNew = userBean != null && userBean.getNewest_msg_id() > UserManager.USER_DATA.getUsed_msg_id();
                            // false treats the cached items as a page load, appending them to the
                            // list.
                            onResponse(jsonObject, false);
                            if (hasNew) {
                                onRefresh();
                            }
                        } else {
                            // With no cache, the list falls back to a normal network load.
                            requestData(false);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int dispatchLazyLoad() {
        // Reports how many messages are already loaded; messageList is assigned at construction,
        // so the 0 branch is only reached if it is later set to null.
        return messageList != null ? messageList.size() : 0;
    }

    @Override
    public void onDestroyView() {
        // Persisting the list each time the view is torn down lets the next lazyLoad show it from
        // the cache.
        markMessagesRead();
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Created once; later calls return the same adapter bound to messageList.
        if (adapter == null)
            adapter = new MessageAdapter(getHostActivity(), messageList);
        return adapter;
    }

    @Override
    protected ApiRequest buildRequest() {
        return ApiUrls.getUserMessages(messageCategory, isRefreshing(), messageList);
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        // Keys that are missing read as 0.
        this.pageId = arguments.getInt(KEY_PAGE_ID);
        this.messageCategory = arguments.getInt(KEY_MESSAGE_CATEGORY);
    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }

    public static UserMessageSubFrg newInstance(int pageId, int messageCategory) {
        UserMessageSubFrg fragment = new UserMessageSubFrg();
        Bundle args = new Bundle();
        args.putInt(KEY_PAGE_ID, pageId);
        args.putInt(KEY_MESSAGE_CATEGORY, messageCategory);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onResponse(JSONObject jsonObject, boolean refreshFlag) {
        // Replies that arrive after the view has been released are dropped.
        if (isViewReleased()) {
            return;
        }
        MessageBeanList newList = MessageBeanListParser.getInstance().parseMessageList(jsonObject, messageCategory);
        if (newList != null) {
            // Runs before the merge so it can still tell whether messageList was empty.
            updateLastReadId(refreshFlag, newList);
            messageList.setAllCount(newList.getAllCount());
            if (refreshFlag) {
                // Refreshed items are inserted at index 0; hasMore is only updated on page loads.
                messageList.addAll(0, newList);
            } else {
                messageList.addAll(newList);
                messageList.setHasMore(newList.isHasMore());
            }
            // The adapter is notified only when new items arrived, but onLoadComplete runs either
            // way.
            if (!CollectionUtils.isEmpty(newList)) {
                adapter.notifyDataSetChanged();
            }
            onLoadComplete(messageList.isHasMore());
        } else {
            // A null parse result counts as a failed load.
            onLoadFailed("");
        }
    }

    /**
     * Records the id of newList's first item as the latest message id and posts a RefreshEvent.
     * This happens on every refresh and on a page load into an empty list; an empty newList
     * changes nothing.
     */
    private void updateLastReadId(boolean refreshFlag, MessageBeanList newList) {
        if (CollectionUtils.isEmpty(newList)) {
            return;
        }
        if (refreshFlag) {
            UserManager.getInstance().updateLatestMsgId(newList.get(0).getId());
            EventBusHelper.post(new RefreshEvent());
        } else {
            if (CollectionUtils.isEmpty(messageList)) {
                UserManager.getInstance().updateLatestMsgId(newList.get(0).getId());
                EventBusHelper.post(new RefreshEvent());
            }
        }
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        // The message list uses no ad style adapter.
        return null;
    }

    @Override
    protected void initExtra() {

    }
}
