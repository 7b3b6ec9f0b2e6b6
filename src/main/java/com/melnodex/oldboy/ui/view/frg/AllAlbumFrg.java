/*
 * Lists the album collections of the category in commonBean, with pull-to-refresh and load-more,
 * and opens an AlbumHomeFrg for the tapped one. allItems accumulates every page and is pushed
 * whole into the adapter after each response, while pageIndex counts pages received. A refresh
 * requests from start 0 and, when it brings data, clears the old items before adding the new ones;
 * an empty refresh keeps the current list.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.ui.utils.DensityUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanListParser;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.ui.adapter.HomeHeaderAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.ui.utils.ViewUtils;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.ui.widget.PullAndLoadListView;

import org.json.JSONObject;

public class AllAlbumFrg extends LoadableFrg implements View.OnClickListener {
    /**
     * Holds all pages loaded so far and the hasMore flag of the latest page; loadData empties it
     * together with the adapter.
     */
    private CommonBeanList allItems = new CommonBeanList();
    HomeHeaderAdapter adapter;
    PullAndLoadListView listView;

    @Override
    protected void loadData() {
        this.allItems.clear();
        this.adapter.clear();
        this.pageIndex = 0;
    }

    @Override
    protected View createContentView2(ViewGroup parent) {
        View v = getInflater().inflate(R.layout.fragment_common_listview, parent, false);
        this.listView = (PullAndLoadListView) v.findViewById(R.id.content_lv);
        // A 10dp spacer sits above the first row; the selector is a transparent ColorDrawable and
        // the background -1 is opaque white.
        this.listView.addHeaderSpacer(getHostActivity(), DensityUtils.dip2px(getHostActivity(), 10.0f));
        this.listView.setRefreshable(true);
        // Load-more starts off and is turned on only by a response that reports more pages.
        this.listView.setHasMore(false);
        this.listView.setOnItemClickListener(null);
        this.listView.setSelector(new ColorDrawable(0));
        this.listView.setBackgroundColor(-1);
        this.adapter = new HomeHeaderAdapter(getHostActivity(), 2);
        this.adapter.setOnItemClickListener(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnLoadMoreListener(new AllAlbumListener(this));
        this.listView.setOnRefreshListener(new AllAlbumRefreshListener(this));
        return v;
    }

    @Override
    protected String getTitle() {
        if (this.commonBean == null) {
            return "全部";
        }
        return this.commonBean.mName;
    }

    @Override
    public void onClick(View view) {
        int position = ViewUtils.getPosition(view);
        CommonBean commonBean = this.adapter.getItem(position);
        if (commonBean != null) {
            // The tapped bean gets this category's rid as its parent id before its bundle becomes
            // the new fragment's arguments; the change stays on the adapter's item.
            commonBean.mPid = this.commonBean.mRid;
            AlbumHomeFrg frg = new AlbumHomeFrg();
            frg.setArguments(commonBean.toBundle());
            NavigationUtils.showMainFragmentNoAnim(frg, "AlbumHomeFrg");
        }
    }

    @Override
    protected ApiRequest buildRequest(boolean refresh) {
        int start = 0;
        int req = this.commonBean.mRid;
        // A refresh always asks from 0; otherwise the page counter is passed as start.
        if (!refresh) {
            start = this.pageIndex;
        }
        return ApiUrls.getCollectionList(req, start, this.pageSize);
    }

    @Override
    protected int parseResult(JSONObject content, boolean refresh) {
        setState(STATE_SUCCESS);
        CommonBeanList result = CommonBeanListParser.getInstance().parseList(content, this.commonBean.mFrPath);
        // An empty refresh stops the refresh indicator and returns early, leaving items and
        // pageIndex as they were.
        if (refresh) {
            if (CollectionUtils.isEmpty(result)) {
                CustomToast.showShort("未获得更新数据");
                this.listView.finishRefresh(false);
                return STATE_SUCCESS;
            }
            this.listView.finishRefresh(true);
            // loadData resets pageIndex to 0, so after a refresh with data the increment below
            // leaves it at 1.
            loadData();
        }
        this.allItems.addAll(result);
        this.allItems.setHasMore(result.HasMore());
        this.listView.setHasMore(this.allItems.HasMore());
        // Advances on every response that gets this far, even a load-more page with no items.
        this.pageIndex++;
        this.adapter.setItems(this.allItems);
        return this.adapter.isEmpty() ? 4 : 2;
    }

    @Override
    protected void onRequestError(HttpResponse2 response, boolean refresh) {
        if (this.listView != null) {
            CustomToast.showShort("加载失败");
            if (refresh) {
                this.listView.finishRefresh(false);
            } else {
                this.listView.updateHeaderView();
            }
        }
    }
}
