/*
 * A paged list fragment in one of two modes set by the "type" argument. Mode 1 (latest) appends
 * each page; mode 2 (unattached) replaces the list with each page and shows a page-entry row.
 * buildRequest picks the endpoint by type, and parseResult merges each response into list and
 * adapter and advances pageIndex. Item buttons send markSafe requests whose replies are toasted. A
 * StringEvent whose message matches the list's unique code triggers attachContent.
 */
package com.melnodex.oldboy.test;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanListParser;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.StringEvent;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.ui.utils.ViewUtils;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.ui.widget.PullAndLoadListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TestVideoFrg extends LoadableFrg implements View.OnClickListener {

    /**
     * These values are stored in type and passed as the first argument to ApiUrls.getTestList.
     */
    private static final int TYPE_LATEST = 1;
    private static final int TYPE_UNATTACHED = 2;

    /**
     * Holds the loaded beans. Its unique code is stamped on each bean and compared with incoming
     * StringEvent messages.
     */
    private CommonBeanList list = new CommonBeanList();
    private VideoListAdapter adapter = null;
    private PullAndLoadListView listView = null;
    private LinearLayout controlLayout;

    /**
     * Stays -1 until onViewInit reads the argument, and a missing key reads as 0. Either value
     * makes buildRequest return null.
     */
    private int type = -1;


    /**
     * Clears list and adapter and resets paging. parseResult calls this at the start of every
     * refresh.
     */
    @Override
    protected void loadData() {
        list.clear();
        adapter.clear();
        pageIndex = 0;
    }

    @Override
    protected View createContentView2(ViewGroup container) {
        View view = getInflater().inflate(R.layout.fragment_common_listview, container, false);
        listView = (PullAndLoadListView) view.findViewById(R.id.content_lv);
        listView.setRefreshable(true);
        listView.setHasMore(false);
        // The adapter receives the current type, so onViewInit must already have read it. Clicks
        // inside items are routed to onClick.
        adapter = new VideoListAdapter(getActivity(), commonBean, type);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
        listView.setOnRefreshListener(new LatestRefreshListener(this));

        controlLayout = (LinearLayout) view.findViewById(R.id.ll_search_pg);
        // Only unattached mode shows the page-entry row and wires its confirm button to
        // PageConfirmListener.
        if (type == TYPE_UNATTACHED){
            EditText pageEdt = (EditText) view.findViewById(R.id.search_pg_edt);
            controlLayout.setVisibility(View.VISIBLE);
            Button confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
            confirmBtn.setOnClickListener(new PageConfirmListener(this, pageEdt));
        }
        return view;
    }


    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void onRightButtonReady() {

    }

    @Override
    protected boolean isPreloaded() {
        return true;
    }

    @Override
    protected void onShowHook() {

    }

    @Override
    public void onClick(View clickView) {
        // The clicked view is mapped to its adapter position. The tangdou button sends markSafe
        // with 0 and download_btn sends it with 1, and a null item sends nothing.
        int pos = ViewUtils.getPosition(clickView);
        CommonBean item = adapter.getItem(pos);
        int id = clickView.getId();
        switch (id) {
            case R.id.tangdou:
                if (item != null) sendRequest(ApiUrls.markSafe(item.mRid, 0));
                break;
            case R.id.download_btn:
                if (item!=null) sendRequest(ApiUrls.markSafe(item.mRid, 1));
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Other event types, and codes belonging to another list, are ignored.
        if (event instanceof StringEvent) {
            String uniqueCode = ((StringEvent) event).message;
            if (list.getUniqueCode().equals(uniqueCode)) {
                attachContent();
            }
        }
    }

    public static TestVideoFrg newInstance(CommonBean bean, int type) {
        TestVideoFrg frg = new TestVideoFrg();
        // The bean's bundle carries the "type" key, which onViewInit reads back.
        Bundle bundle = bean.toBundle();
        bundle.putInt("type", type);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    protected void onViewInit(View view) {
        super.onViewInit(view);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
        }
    }


    @Override
    protected ApiRequest buildRequest(boolean isRefresh) {
        // A refresh requests page 0. parseResult resets pageIndex again through loadData.
        if (isRefresh){
            pageIndex = 0;
        }
        switch (type){
            case TYPE_UNATTACHED:
                return ApiUrls.getTestList(2, pageIndex, pageSize);
            case TYPE_LATEST:
                return ApiUrls.getTestList(1, pageIndex, pageSize);
        }
        return null;
    }


    @Override
    protected int parseResult(JSONObject response, boolean isRefresh) {
        // The return value is a load state: STATE_EMPTY when the adapter ends up empty, otherwise
        // STATE_SUCCESS.
        CommonBeanList result = CommonBeanListParser.getInstance().parseList(response, commonBean.mName);
        int status = STATE_SUCCESS;
        // A refresh wipes the current data first. If the new result is empty, the refresh ends as
        // failed and STATE_EMPTY returns before any hasMore update.
        if (isRefresh){
            loadData();
            if (CollectionUtils.isEmpty(result)) {
                CustomToast.showShort("未获得更新数据");
                listView.finishRefresh(false);
                return STATE_EMPTY;
            }else {
                listView.finishRefresh(true);
            }
        }
        // A null or empty page adds nothing and leaves pageIndex unchanged, so the status depends
        // only on what the adapter already holds.
        if (result!=null && result.size()>0){
            // In the unattached mode each loaded page replaces the previous one
            if (type == TYPE_UNATTACHED)
                list.clear();
            for (CommonBean bean : result) {
                // Each bean is stamped with the parent bean's fields and this list's unique code.
                bean.mPid = commonBean.mRid;
                bean.mPname = commonBean.mName;
                bean.mPPid = commonBean.mPid;
                bean.mPImgUrl = commonBean.mImgUrl;
                bean.mListUniqueCode = list.getUniqueCode();
                list.add(bean);
            }
            if (type == TYPE_UNATTACHED){
                // Unattached mode turns load-more off. The toast shows pageIndex before the
                // increment, so the first load reports page 0.
                list.setHasMore(false);
                CustomToast.showShort("刷新第"+pageIndex+"页成功");
            }else {
                list.setHasMore(result.HasMore());
            }
            listView.setHasMore(list.HasMore());
            adapter.setItems(list);
            // The merged list also becomes the playlist of VideoPlayActivity.Instance when one
            // exists.
            VideoPlayActivity playActivity = VideoPlayActivity.Instance;
            if (playActivity != null) {
                playActivity.setPlaylist(list);
            }
            // Paging advances only after a non-empty page. Loading page 0 sets pageIndex to 1, so
            // the next non-refresh request asks for page 1.
            pageIndex++;
        }
        if (adapter.isEmpty()){
            status = STATE_EMPTY;
        }else {
            status = STATE_SUCCESS;
        }
        return status;
    }


    @Override
    protected void onRequestError(HttpResponse2 error, boolean isRefresh) {
        // When the view has not been created yet, an error is dropped without a toast.
        if (listView != null){
            CustomToast.showShort("加载失败");
            if (isRefresh){
                // A failed refresh ends the refresh as unsuccessful, and a failed page load
                // refreshes the header instead.
                listView.finishRefresh(false);
            }else {
                listView.updateHeaderView();
            }
        }
    }


    /**
     * Sends an asynchronous GET. Success toasts the reply's "msg", and errors go to
     * RequestErrorListener.
     */
    private void sendRequest(ApiRequest request){
        RequestFactory.jsonRequest().asyncGet(request, new VideoJsonResponseListener(this),
                new RequestErrorListener(this));
    }
}
