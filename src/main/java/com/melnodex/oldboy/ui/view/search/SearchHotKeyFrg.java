/*
 * Lists hot search keywords fetched page by page through the LoadableFrg request flow.
 * buildRequest asks for the page at pageIndex, and parseResult turns the response's "list" array
 * of strings into beans for the adapter and advances the page. A tap on an item with a non-empty
 * name is passed to the registered OnKeyClickListener, which the search screen uses to start a
 * search.
 */
package com.melnodex.oldboy.ui.view.search;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.ui.adapter.HotkeyAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.ui.utils.ViewUtils;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.ui.widget.PullAndLoadListView;
import common.base.util.json.JsonUtils;
import com.melnodex.duonewslib.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotKeyFrg extends LoadableFrg implements View.OnClickListener {

    private HotkeyAdapter adapter;
    private PullAndLoadListView listView;
    private View headerView;
    private OnKeyClickListener listener = null;

    public interface OnKeyClickListener {
        public void onKeyClick(String key);
    }

    @Override
    protected boolean isPreloaded() {
        return false;
    }


    @Override
    protected View createContentView2(ViewGroup container) {
        View v = getInflater().inflate(R.layout.fragment_common_listview, container, false);
        listView = (PullAndLoadListView) v.findViewById(R.id.content_lv);
        listView.setRefreshable(false);
        listView.setHasMore(false);

        // The header layout differs for the preview build.
        if (AppFlavor.isPreviewBuild()) {
            headerView = getInflater().inflate(R.layout.view_search_hotkey_header2, null);
        } else {
            headerView = getInflater().inflate(R.layout.view_search_hotkey_header, null);
        }
        listView.addHeaderView(headerView);
        listView.setDivider(null);
        // The list itself takes no item clicks; the adapter reports taps to onClick instead.
        listView.setOnItemClickListener(null);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        adapter = new HotkeyAdapter(getHostActivity(), 2);
        listView.setAdapter(adapter);

        listView.setOnLoadMoreListener(new HotKeyLoadMoreListener(this));
        adapter.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tapped view, not from a list callback; a tap on an item with
        // no bean, an empty name or no listener set does nothing.
        int pos = ViewUtils.getPosition(view);
        CommonBean bean = adapter.getItem(pos);
        if (bean == null) {
            return;
        }

        String key = bean.mName;
        if (!StringUtils2.isEmpty(key)) {
            if (listener != null) {
                listener.onKeyClick(key);
            }
        }
    }

    @Override
    protected ApiRequest buildRequest(boolean isClear) {
        // isClear is not used; the page comes from pageIndex, which parseResult advances.
        return ApiUrls.getHotKeys(pageIndex, pageSize);
    }

    @Override
    protected int parseResult(JSONObject json, boolean isClear) {
        JSONArray array;
        try {
            array = json.getJSONArray("list");
        } catch (JSONException e) {
            return STATE_EMPTY;
        }

        // A missing or empty "list" array, or one in which no element could be read, counts as
        // empty; single unreadable elements are skipped.
        if (array == null || array.length() == 0) {
            return STATE_EMPTY;
        }

        List<CommonBean> data = new ArrayList<CommonBean>();
        for (int i = 0; i < array.length(); i++) {
            try {
                CommonBean bean = new CommonBean();
                // 只解析关键字，时间暂时用不上
                bean.mName = array.getString(i);
                data.add(bean);
            } catch (JSONException e) {
            }
        }
        if (data.size() == 0) {
            return STATE_EMPTY;
        }

        // Only a "hasmore" of exactly 1 means more pages; an absent key or any other value ends
        // loading. For {"list":["a","b"],"hasmore":1}, two keywords are added and pageIndex goes
        // up by one.
        boolean hasMore = false;
        if (json.has("hasmore")) {
            int hasmore = JsonUtils.getInt(json, "hasmore", 0);
            if (1 == hasmore)
                hasMore = true;
        }

        adapter.addItems(data);
        listView.setHasMore(hasMore);
        // Advanced only after a page yielded items, so an empty or failed page is asked for again
        // at the same index.
        pageIndex++;

        // 4 and 2 are the same values SearchResultFrg passes to setState for an empty and a filled
        // adapter.
        return adapter.isEmpty() ? 4 : 2;
    }

    @Override
    protected void onRequestError(HttpResponse2 response, boolean isClear) {
        // Nothing happens once the view is gone; otherwise a failure toast shows, then a clearing
        // load closes the refresh and a page load updates the header.
        if (listView != null) {
            CustomToast.showShort("加载失败");
            if (isClear) {
                listView.finishRefresh(false);
            } else {
                listView.updateHeaderView();
            }
        }
    }

    /**
     * Left empty, so a call through this entry starts no request.
     */
    @Override
    protected void loadData() {
        // do nothing
    }

    public void setListener(OnKeyClickListener listener) {
        this.listener = listener;
    }
}
