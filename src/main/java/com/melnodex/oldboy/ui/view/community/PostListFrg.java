/*
 * Fragment showing a paged list of posts: either the general feed or one user's posts, chosen by
 * the userPage argument. Arguments built by newInstance or buildArguments are read in
 * handleArguments. lazyLoad starts the request and buildRequest picks the endpoint and paging.
 * onResponse caches refreshed responses, parses the page with the matching parser and merges it
 * into posts, the list handed to the adapter. EventBus events are handled on the main thread and
 * mostly patch a single post's counters in place, notifying only the changed row with a named
 * payload.
 */
package com.melnodex.oldboy.ui.view.community;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.core.thread.DuoThreadPool;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.codec.JsonCodec;
import com.melnodex.oldboy.data.list.PostBeanList;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.parser.PostBeanListParser;
import com.melnodex.oldboy.data.parser.PostBeanListParser2;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.CancelEvent;
import com.melnodex.oldboy.event.message.ChannelRef;
import com.melnodex.oldboy.event.message.EmptyEvent;
import com.melnodex.oldboy.event.message.FollowEvent;
import com.melnodex.oldboy.event.message.IdEvent;
import com.melnodex.oldboy.event.message.IntEvent;
import com.melnodex.oldboy.event.message.PostEvent;
import com.melnodex.oldboy.event.message.ResetEvent;
import com.melnodex.oldboy.event.message.SwipePair;
import com.melnodex.oldboy.event.message.ValueEvent;
import com.melnodex.oldboy.event.message.ZoomPair;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.cache.CacheManager;
import com.melnodex.oldboy.ui.adapter.PostListAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.base.LoadStateView;
import com.melnodex.oldboy.ui.view.user.UploadActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PostListFrg extends BaseFeedFragment {
    /**
     * Bundle keys written by newInstance and buildArguments and read back in handleArguments; a
     * key that is absent reads as false, 0 or null.
     */
    private static final String NAV_ID_KEY = "key_nav_id";
    private static final String SUID_KEY = "key_suid";
    private static final String USER_PAGE_KEY = "key_user_page";
    private static final String UTOKEN_KEY = "key_utoken";
    private int navId;
    private boolean userPage;
    private int suid;
    private String utoken;
    /**
     * Handed to PostListAdapter in createAdapter and read by PostItemClickListener. onDestroy
     * clears it and sets it to null, which is why most event branches check for null first.
     */
    PostBeanList posts = new PostBeanList();

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();

        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(getHostActivity(), DividerItemDecoration.VERTICAL);
        // Dividers are a near-white gray and 5dp thick; the height comes from
        // DividerColorDrawable.getIntrinsicHeight.
        itemDecoration.setDrawable(new DividerColorDrawable(this, Color.rgb(248, 248, 248)));
        recyclerView.addItemDecoration(itemDecoration);
        adapter.setOnItemClickListener(new PostItemClickListener(this));
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // A bundle from newInstance carries only the channel data and navId. Here that gives
        // userPage false, suid 0 and utoken null, which selects the general feed.
        userPage = bundle.getBoolean(USER_PAGE_KEY);
        suid = bundle.getInt(SUID_KEY);
        utoken = bundle.getString(UTOKEN_KEY);
        navId = bundle.getInt(NAV_ID_KEY);
    }

    @Override
    protected void lazyLoad() {
        hide();
        // The flag is true only for the logged-in user's own page while AppPrefs still asks for a
        // refresh. onLoadComplete clears that pref, so the next lazy load passes false; a feed tab
        // always passes false.
        requestData(userPage && UserManager.getInstance().matchesUser(suid, utoken) &&
                AppPrefs.isNeedRefreshPostList());
    }

    @Override
    protected int dispatchLazyLoad() {
        // Reports how many posts are already loaded, which is 0 before the first page arrives.
        return posts.size();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (posts != null) {
            posts.clear();
            posts = null;
        }
    }

    /**
     * Branches are tested in order and at most one runs; ResetEvent is checked first and returns
     * on its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
        // 自己主页的列表为空时重新加载
        if (baseEvent instanceof ResetEvent) {
            if (CollectionUtils.isEmpty(posts) && userPage && UserManager.getInstance().matchesUser(suid, utoken)) {
                onRefresh();
            }
            return;
        }

        if (baseEvent instanceof CancelEvent || baseEvent instanceof EmptyEvent) {
            if (posts == null || adapter == null) {
                return;
            }

            if (baseEvent instanceof CancelEvent) {
                // Unlike the matchesUser(suid, utoken) checks elsewhere, this tests
                // isCurrentUser(suid) alone. initExtra re-applies the upload empty view before the
                // refresh.
                if (userPage && UserManager.getInstance().isCurrentUser(suid)) {
                    // 当前用户的主页，重置空页并刷新列表
                    initExtra();
                    onRefresh();
                }
            }

            // On a feed tab every loaded row gets the follow payload, not only rows by one author;
            // user pages skip the loop.
            if (!userPage) {
                // 更新关注状态
                for (int i = 0; i < posts.size(); i++) {
                    adapter.notifyDataItemChange(i, "payloads_uer_follow");
                }
            }
        } else if (baseEvent instanceof IntEvent) {
            // Only the event whose value equals this tab's rid scrolls the list; user pages have no
            // channel bean.
            if (commonBean != null && ((IntEvent) baseEvent).value == commonBean.mRid) {
                scrollToTop();
            }
        } else if (baseEvent instanceof FollowEvent) {
            // 关注用户或取消关注用户
            final FollowEvent event = (FollowEvent) baseEvent;
            // Type 3 only shows the loading state. Every other type shows the error state and then
            // refreshes follow status on rows whose author matches the event's user.
            if (event.getType() == 3) {
                showLoading();
            } else {
                showError();

                if (posts == null || adapter == null) {
                    return;
                }

                if (!userPage) {
                    for (int i = 0; i < posts.size(); i++) {
                        PostBean p = posts.get(i);
                        // This local suid is the event user's id and shadows the suid field inside
                        // the loop. For example, event user 42 matches only posts whose
                        // getUser().getSuid() is 42.
                        int suid = event.getUser().getSuid();
                        if (p != null && p.getUser() != null && p.getUser().getSuid() == suid) {
                            adapter.notifyDataItemChange(i, "payloads_uer_follow");
                        }
                    }
                }
            }
        } else if (baseEvent instanceof ZoomPair) {
            // 顶（赞）帖子成功，更新页面
            if (posts == null || adapter == null) {
                return;
            }
            ZoomPair zoomPair = (ZoomPair) baseEvent;
            int postId = zoomPair.second;
            // A negative post id is ignored. Otherwise only the first post with that id is
            // updated: for example, prascnt 5 becomes 6 and the row is redrawn with the praise
            // payload.
            if (postId < 0) {
                return;
            }
            for (int i = 0; i < posts.size(); i++) {
                PostBean p = posts.get(i);
                if (p != null && p.getId() == postId) {
                    p.setPrascnt(p.getPrascnt() + 1);
                    adapter.notifyDataItemChange(i, "payloads_addpraisenum");
                    break;
                }
            }
        } else if (baseEvent instanceof SwipePair) {
            // 踩（拍砖）帖子成功，更新页面
            if (posts == null || adapter == null) {
                return;
            }
            SwipePair swipePair = (SwipePair) baseEvent;
            int postId = swipePair.second;
            // Same rule as the praise branch, applied to disscnt with the dislike payload.
            if (postId < 0) {
                return;
            }
            for (int i = 0; i < posts.size(); i++) {
                PostBean p = posts.get(i);
                if (p != null && p.getId() == postId) {
                    p.setDisscnt(p.getDisscnt() + 1);
                    adapter.notifyDataItemChange(i, "payloads_adddissnum");
                    break;
                }
            }
        } else if (baseEvent instanceof ChannelRef) {
            // 评论数更新
            if (posts == null || adapter == null) {
                return;
            }
            ChannelRef channelRef = (ChannelRef) baseEvent;
            // Only sourceType 1 is counted, and channelId is matched against post ids; each event
            // adds one to cmtcnt of the first match.
            if (channelRef.sourceType == 1) {
                for (int i = 0; i < posts.size(); i++) {
                    PostBean p = posts.get(i);
                    if (p != null && p.getId() == channelRef.channelId) {
                        p.setCmtcnt(p.getCmtcnt() + 1);
                        adapter.notifyDataItemChange(i, "payloads_addcommentnum");
                        break;
                    }
                }
            }
        } else if (baseEvent instanceof ValueEvent) {
            if (posts == null || adapter == null) {
                return;
            }

            ValueEvent valueEvent = (ValueEvent) baseEvent;
            // A second value of 1 marks a share, and first holds the post id; any other second
            // value is ignored.
            if (valueEvent.second == 1) {
                // 分享回传
                for (int i = 0; i < posts.size(); i++) {
                    PostBean p = posts.get(i);
                    if (p != null && p.getId() == valueEvent.first) {
                        p.setSharecnt(p.getSharecnt() + 1);
                        adapter.notifyDataItemChange(i, "payloads_addsharenum");
                        break;
                    }
                }
            }
        } else if (baseEvent instanceof PostEvent) {
            // 帖子详情返回，更新列表相应帖子数据
            if (posts == null || adapter == null) {
                return;
            }
            PostEvent postEvent = (PostEvent) baseEvent;
            // postId is compared with navId, not with a post id, and the post itself is found by
            // postEvent.post.getId(). The four counts are copied from the returned post rather
            // than incremented, so the row shows the detail page's values.
            if (postEvent.postId == navId && postEvent.postType == 1) {
                for (int i = 0; i < posts.size(); i++) {
                    PostBean p = posts.get(i);
                    if (p != null && p.getId() == postEvent.post.getId()) {
                        p.setPrascnt(postEvent.post.getPrascnt()); // 点赞
                        p.setDisscnt(postEvent.post.getDisscnt()); // 点踩
                        p.setCmtcnt(postEvent.post.getCmtcnt()); // 评论数
                        p.setSharecnt(postEvent.post.getSharecnt()); // 分享数
                        adapter.notifyDataItemChange(i, "payloads_update_res_detail");
                        break;
                    }
                }
            }
        } else if (baseEvent instanceof IdEvent) {
            // 刷新自己的帖子列表
            if (posts == null || adapter == null) {
                return;
            }
            // Only the page matching the logged-in user reloads, with the refreshing state turned
            // on before onRefresh.
            if (userPage && UserManager.getInstance().matchesUser(suid, utoken)) {
                setRefreshing(true);
                onRefresh();
            }
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // An existing adapter is reused. The currentUser flag is evaluated only when the adapter
        // is first built.
        BaseQuickAdapter result = adapter;
        if (result == null) {
            boolean currentUser = UserManager.getInstance().matchesUser(suid, utoken);
            result = new PostListAdapter(getHostActivity(), posts, userPage, currentUser, navId);
        }
        return result;
    }

    @Override
    protected ApiRequest buildRequest() {
        // User pages page by the base class's page counter. The feed seeks instead: a refresh
        // passes -1, and a load-more passes the value of posts.lastId().
        if (userPage) {
            return ApiUrls.getUserPosts(suid, page, pageSize);
        } else {
            int seek = isRefreshing() ? -1 : posts.lastId();
            return ApiUrls.getNewPostList(seek, pageSize);
        }
    }

    @Override
    protected void initExtra() {
        if (statusView != null) {
            statusView.setGravity(1);
            // The upload-oriented empty page is set only on the current user's own page; other
            // pages leave statusView's empty settings untouched here.
            if (userPage && UserManager.getInstance().isCurrentUser(suid)) {
                // 空页
                statusView.setEmptyIcon(R.drawable.icon_empty_view_upload);
                statusView.setEmptyText("快来分享照片或视频吧");
                statusView.setRetryText("去上传");

                statusView.setEmptyListener((View empty) -> {
                    // A logged-out tap opens the login screen; a logged-in tap opens upload.
                    if (UserManager.getInstance().isLoggedIn()) {
                        UploadActivity.launch(getHostActivity());
                    } else {
                        UserLoginActivity.start(getHostActivity());
                    }
                });
            }
        }
    }

    @Override
    protected int getPageSize() {
        // Page size for both endpoints, passed as pageSize in buildRequest.
        return 20;
    }

    public static PostListFrg newInstance(CommonBean channelBean, int navId) {
        // Only the channel data and navId are set, so the fragment opens as a general feed; user
        // pages go through buildArguments.
        Bundle bundle = channelBean == null ? new Bundle() : channelBean.toBundle();
        bundle.putInt(NAV_ID_KEY, navId);
        PostListFrg fragment = new PostListFrg();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Returns the argument bundle without creating a fragment. The caller attaches it, and
     * handleArguments reads the four keys back.
     */
    public static Bundle buildArguments(boolean userPage,
                                        int suid, String utoken, CommonBean channelBean, int navId) {
        Bundle bundle = channelBean == null ? new Bundle() : channelBean.toBundle();
        bundle.putBoolean(USER_PAGE_KEY, userPage);
        bundle.putInt(SUID_KEY, suid);
        bundle.putString(UTOKEN_KEY, utoken);
        bundle.putInt(NAV_ID_KEY, navId);
        return bundle;
    }

    @Override
    protected void onResponse(final JSONObject response, boolean isRefresh) {
        // Once the view is released the response is dropped: nothing is cached, parsed or shown.
        if (isViewReleased()) {
            return;
        }
        if (isRefresh) {
            // 在线程池中写入缓存
            final ApiRequest request = buildRequest();
            DuoThreadPool.submit(DuoThreadPool.JobType.NORMAL, new Runnable() {
                @Override
                public void run() {
                    CacheManager.getInstance().save("HTTP_CACHE", request.getCacheGroup(), request.getCacheTime(),
                            request.getCacheMode(), request.getCacheKey(), JsonCodec.getInstance().encode(response));
                }
            });
        }

        PostBeanList list = null;
        if (userPage) {
            // Each endpoint has its own parser: PostBeanListParser2 for user posts, and
            // PostBeanListParser.parse2 for the feed.
            list = PostBeanListParser2.getInstance().parsePostList(response);
        } else {
            list = PostBeanListParser.getInstance().parse2(response);
        }

        if (list != null) {
            // hasMore follows the latest page. A refresh replaces the list while a load-more
            // appends: for example, 20 loaded plus a page of 20 gives 40 rows.
            posts.setHasMore(list.isHasMore());
            if (isRefresh) {
                posts.clear();
            }
            posts.addAll(list);
            adapter.notifyDataSetChanged();
            onLoadComplete(posts.isHasMore());
        } else {
            // A null parse result leaves posts and hasMore unchanged and reports the failure text
            // instead.
            onLoadFailed("获取数据失败");
        }
    }

    @Override
    public void onLoadComplete(boolean hasMore) {
        super.onLoadComplete(hasMore);
        // Once the user's own page has loaded, the pending-refresh pref is cleared, so lazyLoad
        // stops forcing its flag.
        if (userPage && UserManager.getInstance().matchesUser(suid, utoken)) {
            AppPrefs.setNeedRefreshPostList(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_list;
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        return null;
    }
}
