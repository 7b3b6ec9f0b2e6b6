/*
 * Shows a paged list of artists for the category in commonBean and opens an artist's video list on
 * tap. createContentView2 builds the list view and adapter, buildRequest asks for the page at
 * pageIndex, and parseResult appends each page, advances pageIndex and sets whether more can load.
 * loadData resets the adapter and pageIndex so the next request starts from page 0. adapter and
 * listView are created in createContentView2, so loadData and parseResult need it to have run
 * first.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.data.bean.ArtistBean;
import com.melnodex.oldboy.data.list.DuoList;
import com.melnodex.oldboy.data.parser.DuoListParser;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.adapter.ArtistAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.ui.widget.PullAndLoadListView;

import java.util.HashMap;
import java.util.Map;

import com.melnodex.duonewslib.util.StringUtils2;

import org.json.JSONObject;

public class AlbumArtistFrg extends LoadableFrg implements BaseListAdapter.ItemListener<ArtistBean> {
    private ArtistAdapter adapter;
    private PullAndLoadListView listView;

    @Override
    protected void loadData() {
        // Items and the page counter are reset together; resetting only one would let the next
        // page be appended to stale rows or skip ahead.
        this.adapter.clear();
        this.pageIndex = 0;
    }

    @Override
    protected View createContentView2(ViewGroup parent) {
        View v = getInflater().inflate(R.layout.fragment_common_listview, parent, false);
        this.listView = (PullAndLoadListView) v.findViewById(R.id.content_lv);
        this.listView.setRefreshable(false);
        // Starts with load-more allowed; parseResult overwrites this from every response.
        this.listView.setHasMore(true);
        this.adapter = new ArtistAdapter();
        this.adapter.setItemListener(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnLoadMoreListener(new AlbumArtistListener(this));
        return v;
    }

    @Override
    protected ApiRequest buildRequest(boolean refresh) {
        return ApiUrls.getArtist(this.commonBean.mRid, this.pageIndex, this.pageSize);
    }

    @Override
    protected int parseResult(JSONObject content, boolean refresh) {
        DuoList<ArtistBean> result = DuoListParser.getInstance().parseDuoList(content, ArtistBean.class);
        // A null result sets hasMore false, the same as a last page.
        this.listView.setHasMore(result != null && result.HasMore());
        // pageIndex moves only when a page brought items, so an empty page leaves the next request
        // at the same index.
        if (result != null && result.size() > 0) {
            this.adapter.addItems(result);
            this.pageIndex++;
        }
        // The returned status depends on whether the adapter holds anything across all pages
        // loaded so far, not on this page alone.
        return this.adapter.isEmpty() ? 4 : 2;
    }

    @Override
    protected void onRequestError(HttpResponse2 response, boolean refresh) {
        // listView is null until createContentView2 has run; a failure before that shows no toast
        // and touches no list.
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
    public void onItemClick(View view, ArtistBean bean, int position) {
        if (bean != null) {
            // key joins the category name and the artist name with a space, e.g. category "Pop"
            // and artist "X" give "Pop X".
            String key = this.commonBean.mName + " " + bean.getName();
            int rid = this.commonBean.mRid;
            int artistId = bean.getArtistid();
            // Source path: "104:<rid>:<artistId>"
            StringBuilder subPath = new StringBuilder();
            // The leading 104 is the same nav id that AlbumHomeFrg maps to this artist tab; with
            // rid 12 and artistId 345 the path is "104:12:345".
            subPath.append(104);
            subPath.append(":");
            subPath.append(rid);
            subPath.append(":");
            subPath.append(artistId);
            NavigationUtils.showMainFragmentNoAnim(VideoListFrg.newArtistInstance(this.commonBean, bean, key, subPath.toString()), "VideoListFrg");
            // The analytics event goes out only for a category with a non-empty name; the map
            // holds the artist name under the rid as text and under the key "all".
            if (!(this.commonBean == null || StringUtils2.isEmpty(this.commonBean.mName))) {
                Map<String, String> map = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                sb.append(this.commonBean.mRid);
                sb.append("");
                map.put(sb.toString(), bean.getName());
                map.put("all", bean.getName());
                UmengInit.Ins_Analytics.sendEvent("EVENT_ARTIST_CLICK_EVENT", map);
            }
            // The click log runs for every non-null bean, even when the analytics event was
            // skipped.
            LogHelper.logArtistClick(bean.getArtistid());
        }
    }

    @Override
    protected boolean isPreloaded() {
        return true;
    }
}
