/*
 * Tab host for Youku short-video channels. loadNextPage requests the channel list, and its
 * callbacks pass the response text to setYkData. setYkData parses the channels and builds one feed
 * fragment and one title per channel, then initializes the pager. It also reports a visit for the
 * first channel and hides the tab strip when there is only one channel. Later page changes report
 * a visit for the selected channel, using the stored channelData.
 */
package com.melnodex.oldboy.ui.view.youku;

import android.view.View;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.data.bean.YkChannelBean;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.indicator.TitleAdapter;
import com.melnodex.oldboy.thirdparty.youku.YoukuStats;
import com.melnodex.oldboy.ui.base.BaseTabFragment;
import com.melnodex.oldboy.utils.FastJsonUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class YkShortChannelFrg extends BaseTabFragment {
    private YkChannelBean channelData;

    void setYkData(String responseText) {
        // A response that arrives after the fragment is detached is dropped, so no views or pager
        // are touched.
        if (isDetached()) {
            return;
        }
        // The parsed bean is kept in a field because onPageSelected later uses it to map a page
        // index back to its channel.
        channelData = FastJsonUtils.fromJson(responseText, YkChannelBean.class);
        if (channelData == null) {
            setState(STATE_FAILED);
            return;
        }
        List<YkChannelBean.ResultBean> results = channelData.getResult();
        if (!CollectionUtils.isEmpty(results)) {
            // With one channel, the tab indicator and its bottom divider are hidden; with
            // two or more they are shown.
            if (results.size() <= 1) {
                getMagicIndicator().setVisibility(View.GONE);
                getBottomDivider().setVisibility(View.GONE);
            } else {
                getMagicIndicator().setVisibility(View.VISIBLE);
                getBottomDivider().setVisibility(View.VISIBLE);
            }
            setState(STATE_SUCCESS);
            // Fragments and titles are cleared together and refilled in one loop, so index i of
            // each list belongs to the same channel, and the same index as
            // channelData.getResult().
            getFragments().clear();
            getTitles().clear();
            for (YkChannelBean.ResultBean resultBean : results) {
                // The channel key is turned into a string by concatenating it with an empty
                // string.
                getFragments().add(YkShortFeedFrg.newInstance("" + resultBean.getChannel_key(),
                        resultBean.getChannel_name()));
                getTitles().add(resultBean.getChannel_name());
            }
            initPager();

            // initPager does not trigger onPageSelected for the first page in this code, so the
            // visit for page 0 is reported here explicitly.
            YkChannelBean.ResultBean channelBean = results.get(0);
            if (null != channelBean) {
                YoukuStats.reportVisit("" + channelBean.getChannel_key(), channelBean.getTrack_info());
            }
        } else {
            setState(STATE_EMPTY);
        }
    }

    @Override
    protected int getOffscreenPageLimit() {
        // Caps how many pages stay alive beside the current one. For example, 8 channels give 4, 4
        // channels give 3, 3 give 2, and 2, 1 or 0 give 1.
        if (getFragments().size() > 5) {
            return 4;
        } else if (getFragments().size() > 2) {
            return getFragments().size() - 1;
        }
        return 1;
    }

    @Override
    public void onPageSelected(int position) {
        if (null != channelData && null != channelData.getResult()) {
            // The position is used directly as an index into the result list, which relies on the
            // one-to-one order set up in setYkData.
            YkChannelBean.ResultBean channelBean = this.channelData.getResult().get(position);
            YoukuStats.reportVisit("" + channelBean.getChannel_key(), channelBean.getTrack_info());
        }
    }

    @Override
    protected void loadNextPage() {
        // Success, completion and error are handled by three separate callback objects, each
        // holding this fragment.
        RequestFactory.stringRequest().asyncGet(ApiUrls.getYoukuChannelList(), new YkShortChannelSuccessCallback(this), true,
                new YkShortChannelCallback(this), new YkShortChannelErrorCallback(this));
    }

    @Override
    protected void configureNavigator(CommonNavigator navigator) {
        if (null != navigator) {
            navigator.setAdjustMode(false);
            // The titles come from getTitles(), the same list setYkData fills in step with
            // the pages.
            navigator.setAdapter(new TitleAdapter(getViewPager(), getTitles()));
        }
    }
}
