/*
 * Shows a paged list of repertory entries for the category in commonBean and opens a sub-home for
 * the tapped entry. Each response supplies both a page of items under "list" and the navigation
 * categories under "nav"; the categories are kept for item clicks and passed on to
 * AlbumSubHomeFrg. createContentView2 must run before loadData or parseResult, since it creates
 * adapter and listView, and loadData resets both the items and pageIndex so paging restarts at 0.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.data.bean.CategoryBean;
import com.melnodex.oldboy.data.bean.RepertoryBean;
import com.melnodex.oldboy.data.parser.ClassListParser;
import com.melnodex.oldboy.data.parser.ParserUtils;
import com.melnodex.oldboy.data.parser.RepertoryBeanParser;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.adapter.RepertoryAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.ui.widget.PullAndLoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.base.util.json.JsonUtils;
import com.melnodex.duonewslib.util.StringUtils2;

import org.json.JSONObject;

public class AlbumRepertoryFrg extends LoadableFrg implements BaseListAdapter.ItemListener<RepertoryBean> {
    private RepertoryAdapter adapter;
    /**
     * Replaced by the "nav" array of the most recent response; null until a page has been parsed.
     */
    private ArrayList<CategoryBean> navCategories;
    private PullAndLoadListView listView;

    @Override
    protected void loadData() {
        this.adapter.clear();
        this.pageIndex = 0;
    }

    @Override
    protected View createContentView2(ViewGroup parent) {
        View v = getInflater().inflate(R.layout.fragment_common_listview, parent, false);
        this.listView = (PullAndLoadListView) v.findViewById(R.id.content_lv);
        this.listView.setRefreshable(false);
        this.listView.setHasMore(true);
        this.adapter = new RepertoryAdapter();
        this.adapter.setItemListener(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnLoadMoreListener(new AlbumRepertoryListener(this));
        return v;
    }

    @Override
    protected ApiRequest buildRequest(boolean refresh) {
        return ApiUrls.getRepertory(this.commonBean.mRid, this.pageIndex, this.pageSize);
    }

    @Override
    protected int parseResult(JSONObject content, boolean refresh) {
        List<RepertoryBean> result = ParserUtils.parseItems(content, "list", RepertoryBeanParser.getInstance());
        this.navCategories = ClassListParser.getInstance().parseArray(content, "nav", CategoryBean.class);
        // Only a "hasmore" of exactly 1 keeps load-more on; any other value, including a missing
        // key read as 0, turns it off.
        int hasmore = JsonUtils.getInt(content, "hasmore", 0);
        boolean z = true;
        if (hasmore != 1) {
            z = false;
        }
        this.listView.setHasMore(z);
        // pageIndex moves only when items arrived, so an empty page leaves the next request at the
        // same index.
        if (result.size() > 0) {
            this.pageIndex++;
            this.adapter.addItems(result);
        }
        // The status depends on whether the adapter holds anything across all loaded pages, not on
        // this page alone.
        return this.adapter.isEmpty() ? 4 : 2;
    }

    @Override
    protected void onRequestError(HttpResponse2 response, boolean refresh) {
        // listView is null before createContentView2 has run; a failure then shows nothing.
        if (this.listView != null) {
            CustomToast.showShort("加载失败");
            if (refresh) {
                this.listView.finishRefresh(false);
            } else {
                this.listView.updateHeaderView();
            }
        }
    }

    @Override
    public void onItemClick(View view, RepertoryBean bean, int position) {
        // Clicks do nothing until a response has supplied at least one nav category, since
        // AlbumSubHomeFrg builds its tabs from them.
        if (bean != null && this.navCategories != null && this.navCategories.size() > 0) {
            NavigationUtils.showMainFragmentNoAnim(AlbumSubHomeFrg.newInstance(this.commonBean, this.navCategories, bean), "AlbumSubHomeFrg");
            // The analytics map holds the entry's name under the rid as text and under "all" and
            // is sent only for a named category; the click log below runs either way.
            if (!(this.commonBean == null || StringUtils2.isEmpty(this.commonBean.mName))) {
                Map<String, String> map = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                sb.append(this.commonBean.mRid);
                sb.append("");
                map.put(sb.toString(), bean.getName());
                map.put("all", bean.getName());
                UmengInit.Ins_Analytics.sendEvent("EVENT_REPERTORY_CLICK_EVENT", map);
            }
            LogHelper.logRepertoryClick(bean.getRepertoryid());
        }
    }

    @Override
    protected boolean isPreloaded() {
        return true;
    }
}
