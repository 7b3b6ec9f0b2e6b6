/*
 * Recommended-videos list shown under the player on the Youku detail page. Its header shows the
 * current video's title, author name and avatar, plus a share button, and it is added to the
 * adapter when the recycler view is set up. Requests fetch recommendations for the current bean's
 * third-party id. Responses are filtered and tagged the same way as in the channel feed.
 * Pull-to-refresh is disabled. The detail activity registers a ResultListener so it can react when
 * another video is chosen.
 */
package com.melnodex.oldboy.ui.view.youku;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanListParser2;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.thirdparty.youku.YoukuVideoTypes;
import com.melnodex.oldboy.ui.adapter.YoukuVideoAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import org.json.JSONObject;

public class YkShortRecommendFrg extends BaseFeedFragment {
    @SuppressWarnings("unused")
    private static final String TAG = "YkShortRecommendFrg";

    /**
     * Copied from commonBean in handleArguments and stamped onto each loaded item.
     */
    String channelKey = "";

    /**
     * Callback through which a selected recommendation is handed back to the host as a string.
     */
    public interface ResultListener {
        public void onResult(String bean);
    }

    /**
     * Set by the host through setResultListener after the fragment transaction is committed; null
     * until then.
     */
    ResultListener resultListener = null;

    private TextView titleView, authorNameView;
    private ImageView authorImage;

    // add player header to recyclerview
    private void addPlayerHeader() {
        // The header is inflated with a null parent, so its root layout params are not resolved
        // against a container before it becomes an adapter header.
        View view = getHostActivity().getLayoutInflater().inflate(R.layout.view_youku_player_header, null);

        titleView = view.findViewById(R.id.title_tv);
        authorImage = view.findViewById(R.id.author_iv);
        authorNameView = view.findViewById(R.id.author_name_tv);
        View shareBtn = view.findViewById(R.id.share_btn);
        // Data is bound right after the three views are found, since bindHeaderData writes into
        // them.
        shareBtn.setOnClickListener(new YkShortRecommendShareListener(this));

        // bind data
        bindHeaderData();

        adapter.addHeaderView(view);
    }

    /**
     * With a null commonBean the header keeps its layout defaults. The method is package-visible
     * so other classes here can re-bind the header after commonBean changes.
     */
    final void bindHeaderData() {
        if (null != commonBean) {
            titleView.setText(commonBean.mName);
            authorNameView.setText(commonBean.mArtist);
            ImageLoaderUtils.displayDefault(commonBean.mArtistImgUrl, authorImage);
        }
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Refreshing is turned off because this list only follows the video being played.
        refreshLayout.setEnabled(false);
        // The listener is set directly on the adapter field, which the base initRecyclerView has
        // set up by this point. addPlayerHeader also calls adapter.addHeaderView, so it must run
        // after that setup.
        adapter.setOnItemClickListener(new YkShortRecommendItemClickListener(this));
        // add player header to recycler view
        addPlayerHeader();
    }

    CommonBeanList feedList;

    @Override
    protected int dispatchLazyLoad() {
        return feedList.size();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        feedList = new CommonBeanList();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (feedList != null) {
            feedList.clear();
            feedList = null;
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (adapter == null) {
            // Created once on feedList; the layout style comes from the ad manager's big-type
            // setting for short videos.
            adapter = new YoukuVideoAdapter(feedList, AdManager.getInstance().isYkShortVideoBigType(), 0);
        }
        return adapter;
    }

    @Override
    protected ApiRequest buildRequest() {
        // commonBean is dereferenced here, so a request needs the bean that newInstance stored in
        // the arguments.
        return ApiUrls.getYoukuRecommendList(commonBean.mThirdPartyId, page, pageSize);
    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // The bundle parameter is not read here; the key comes from commonBean, with an empty
        // string when it is null.
        channelKey = commonBean == null ? "" : commonBean.mYkChannelKey;
    }

    /**
     * A null bean leaves the fragment without arguments.
     */
    public static YkShortRecommendFrg newInstance(CommonBean keyWord) {
        YkShortRecommendFrg fr = new YkShortRecommendFrg();
        if (null != keyWord) {
            fr.setArguments(keyWord.toBundle());
        }
        return fr;
    }

    @Override
    protected void onResponse(JSONObject response, boolean isClear) {
        // A response that arrives after the view is released is ignored, because feedList and
        // adapter may no longer exist.
        if (isViewReleased()) {
            return;
        }
        CommonBeanList list = CommonBeanListParser2.getInstance().parseComponents(response, "优酷视频推荐");
        if (!CollectionUtils.isEmpty(list)) {
            if (isClear) {
                feedList.clear();
            }
            for (CommonBean item : list) {
                item.mPname = "小视频";
                item.mPid = -14;
                item.mPPid = 4;
                item.mListUniqueCode = feedList.getUniqueCode();
                item.mYkChannelKey = channelKey;
                // Only ads passing shouldShowAd and plain videos are added; every other resource
                // type is skipped.
                if (item.mResType == ResType.AD && YoukuVideoTypes.shouldShowAd(item.mYkAdType)) {
                    feedList.add(item);
                } else if (item.mResType == ResType.Video) {
                    feedList.add(item);
                }
            }
            adapter.notifyDataSetChanged();
        }
        // The has-more flag is updated even when the page is empty, which tells the base class
        // whether paging can continue.
        feedList.setHasMore(list != null && list.HasMore());
        onLoadComplete(feedList.HasMore());
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        return null;
    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    protected int getStartPage() {
        return 1;
    }

    @Override
    protected int getPageSize() {
        return 10;
    }

    /**
     * Called by YkShortDetailActivity after it commits this fragment.
     */
    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }
}
