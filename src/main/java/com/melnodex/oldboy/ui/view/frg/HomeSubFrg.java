/*
 * One feed tab of the home screen: loads pages of videos for the category in commonBean, with the
 * request form chosen by navId (101, 102 or 105), and shows them in a VideoRvListAdapter.
 * newInstance packs commonBean and navId into arguments, handleArguments reads navId back,
 * onCreateView creates a fresh beanList and attaches a download observer, and onDestroyView
 * detaches it and drops the list. onResponse parses each page into beanList, marks every item as a
 * child of a per-category default collection, and hands the list to an open VideoPlayActivity.
 * Event bus messages scroll to top or load the next page.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.adapter.StreamAdAdapter;
import com.melnodex.oldboy.listener.DownloadListener2;
import com.melnodex.oldboy.listener.EmptyDownloadListener;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanListParser;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.IntEvent;
import com.melnodex.oldboy.event.message.StringEvent;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.ui.adapter.VideoRvListAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeSubFrg extends BaseFeedFragment {

    private static final String NAV_ID_KEY = "key_nav_id";
    private int navId;
    /**
     * Lives only between onCreateView and onDestroyView; the adapter from createAdapter wraps it
     * and onResponse fills it.
     */
    CommonBeanList beanList;

    private DownloadListener2 downloadListener = new DownloadStateListener();

    /**
     * Reacts only to DELET: finds the row whose item matches the removed bean and asks the adapter
     * to update just that row; other states and unmatched beans are ignored.
     */
    class DownloadStateListener extends EmptyDownloadListener {

        private DownloadStateListener() {
        }

        @Override
        public void onItemStateChanged(CommonBean bean, DownloadState state) {
            if (state == DownloadState.DELET) {
                int pos = CollectionUtils.indexOf(createAdapter().getData(), new HomeSubItemMatcher(this, bean));
                if (pos >= 0) {
                    createAdapter().notifyDataItemChange(pos);
                }
            }
        }
    }

    /**
     * Per-category parent: rid is the negated category rid (category 3 gives -3) and pid is the
     * category rid; onResponse gives every item pid -rid and the same name, so they sit under this
     * collection.
     */
    final CommonBean createDefaultCollection() {
        CommonBean col_hot = new CommonBean();
        col_hot.mRid = 0 - commonBean.mRid;
        col_hot.mName = "默认合集";
        col_hot.mPid = commonBean.mRid;
        col_hot.mResType = ResType.Col;
        return col_hot;
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        createAdapter().setOnItemClickListener(new HomeSubItemClickListener(this));
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        navId = bundle.getInt(NAV_ID_KEY);
    }

    @Override
    protected int dispatchLazyLoad() {
        // Reports how many items are already loaded.
        return beanList.size();
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        return new StreamAdAdapter(AdManager.getInstance().isVideoListTypeOne());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view starts with an empty list; onDestroyView nulls it, so members that read
        // it, such as dispatchLazyLoad and onMessageEvent, expect a live view.
        beanList = new CommonBeanList();
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_DOWNLOAD, downloadListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching mirrors the attach in onCreateView so the observer does not outlive the view,
        // and the list is then cleared and released.
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_DOWNLOAD, downloadListener);
        if (beanList != null) {
            beanList.clear();
            beanList = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof IntEvent) {
            IntEvent intEvent = (IntEvent) event;
            int id = intEvent.value;
            // An IntEvent carrying this category's rid scrolls the list to the top.
            if (id == commonBean.mRid) {
                this.scrollToTop();
            }
        } else if (event instanceof StringEvent) {
            StringEvent stringEvent = (StringEvent) event;
            String code = stringEvent.message;
            // A StringEvent carrying this list's unique code loads the next page, but only while
            // load-more is enabled.
            if (beanList.getUniqueCode().equals(code)) {
                if (createAdapter().isLoadMoreEnable()) {
                    this.onLoadMore();
                }
            }
        }
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Returns the stored adapter once set; until then it builds one over beanList with the
        // default collection as parent.
        if (adapter == null) {
            return new VideoRvListAdapter(getHostActivity(), createDefaultCollection(), beanList,
                    AdManager.getInstance().isVideoListTypeOne());
        }
        return adapter;
    }

    @Override
    protected ApiRequest buildRequest() {
        ApiRequest request = null;
        // 101 and 102 both use getList, with the last flag true or false; 105 uses getListV2 and
        // passes navId; any other navId returns null.
        switch (navId) {
            case 101:
                request = ApiUrls.getList(commonBean.mRid, page, pageSize, true);
                break;
            case 102:
                request = ApiUrls.getList(commonBean.mRid, page, pageSize, false);
                break;
            case 105:
                request = ApiUrls.getListV2(commonBean.mRid, navId, page, pageSize);
                break;
        }
        return request;
    }

    @Override
    protected void initExtra() {
        if (statusView != null) {
            statusView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    public static HomeSubFrg newInstance(CommonBean commonBean, int navId) {
        HomeSubFrg instance = new HomeSubFrg();
        // Starts from commonBean's own bundle and adds navId to it, so one argument bundle carries
        // both.
        Bundle bundle = commonBean.toBundle();
        bundle.putInt(NAV_ID_KEY, navId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void onResponse(JSONObject response, boolean isRefresh) {

        // Drops a response that arrives after the view is released.
        if (isViewReleased()) {
            return;
        }
        CommonBeanList newList = CommonBeanListParser.getInstance().parseList(response, commonBean.mName);
        if (!CollectionUtils.isEmpty(newList)) {
            // A refresh replaces the list only when the new page has items; an empty refresh keeps
            // the old rows.
            if (isRefresh) {
                beanList.clear();
            }
            for (CommonBean bean : newList) {
                bean.mPname = "默认合集";
                bean.mPid = 0 - commonBean.mRid;
                bean.mPPid = commonBean.mRid;
                bean.mPImgUrl = commonBean.mImgUrl;
                // Each item records the list's unique code, which onMessageEvent compares with a
                // StringEvent's message to load more for this list.
                bean.mListUniqueCode = beanList.getUniqueCode();
                beanList.add(bean);
            }
            adapter.notifyDataSetChanged();

            // 更新播放器列表
            VideoPlayActivity playActivityInstance = VideoPlayActivity.Instance;
            if (playActivityInstance != null) {
                playActivityInstance.setPlaylist(beanList);
            }
        }
        // Runs even for an empty or null page, so such a page sets has-more to false before
        // loading completes.
        beanList.setHasMore(newList != null && newList.HasMore());

        onLoadComplete(beanList.HasMore());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }
}
