/*
 * Handles taps in the recommend list. A tapped video becomes the fragment's current video: it is
 * logged and reported, the header is rebound, resultListener is told its id, and the list is
 * reloaded and scrolled to the top. A tapped ad is reported and opened in YkShortAdActivity, the
 * same way as in the feed list.
 */
package com.melnodex.oldboy.ui.view.youku;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.thirdparty.youku.YoukuStats;

import java.util.HashMap;

class YkShortRecommendItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final YkShortRecommendFrg frg;
    YkShortRecommendItemClickListener(YkShortRecommendFrg frg){
        this.frg=frg;
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        CommonBean bean = frg.feedList.get(position);
        if (bean == null) {
            return;
        }

        ResType type = bean.mResType;
        if (type == ResType.Video) {

            HashMap<String, String> map = new HashMap<>();
            map.put("list", bean.mFrPath);
            map.put("name", bean.mName);
            UmengInit.Ins_Analytics.sendEvent("EVENT_PLAY_FROM_LIST", map);

            // A new map keeps the "list" key out of the second event.
            map = new HashMap<>();
            map.put("video", "优酷视频推荐");
            map.put("name", bean.mName);
            UmengInit.Ins_Analytics.sendEvent("event_yk_short_video", map);

            LogHelper.logVideoShortPlay( bean.mThirdPartyId);

            //上报单击
            YoukuStats.reportClick(frg.channelKey,bean.mTrackInfo);

            // commonBean is set before bindHeaderData, so the header, the reloaded list and later
            // shares show the new video.
            frg.commonBean = bean;
            frg.bindHeaderData();
            // resultListener is optional. YkShortDetailVideoSelectListener is one implementation,
            // which stops the player and plays this id.
            if (frg.resultListener != null)
                frg.resultListener.onResult(bean.mThirdPartyId);
            frg.requestData(true);

            // Returns to the first row after the list has been asked to reload, so the user sees
            // the top of the refreshed list.
            frg.recyclerView.scrollToPosition(0);
        } else if (type == ResType.AD) {
            //上报单击
            YoukuStats.reportAdClick(frg.channelKey,bean.mTrackInfo);
            YoukuStats.reportEvent1002(bean.mYkCUrl);

            YkShortAdActivity.start(frg.getHostActivity(), bean);
        }
    }
}
