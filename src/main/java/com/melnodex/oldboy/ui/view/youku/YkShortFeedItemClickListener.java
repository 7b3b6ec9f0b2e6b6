/*
 * Handles taps on the Youku feed list, and the tapped CommonBean's resource type picks the path. A
 * video is reported as a click, opened in YkShortDetailActivity and logged to Umeng and LogHelper.
 * An ad is reported as an ad click plus event 1002 on its click URL, then opened in
 * YkShortAdActivity. Other types do nothing.
 */
package com.melnodex.oldboy.ui.view.youku;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.thirdparty.youku.YoukuStats;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class YkShortFeedItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final YkShortFeedFrg frg;
    YkShortFeedItemClickListener(YkShortFeedFrg frg){
        this.frg=frg;
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes frg.feedList directly, so the list must line up with the adapter's
        // rows; a null entry is skipped.
        CommonBean bean = frg.feedList.get(position);
        if (bean == null) {
            return;
        }

        ResType type = bean.mResType;
        if (type == ResType.Video) {
            //上报单击
            YoukuStats.reportClick(frg.channelKey, bean.mTrackInfo);
            YkShortDetailActivity.start(frg.getHostActivity(), bean);

            HashMap<String, String> map = new HashMap<>();
            map.put("list", bean.mFrPath);
            map.put("name", bean.mName);
            MobclickAgent.onEvent(MainActivity.Instance, "EVENT_PLAY_FROM_LIST", map);

            // A fresh map keeps the "list" key of the first event out of the second.
            map = new HashMap<>();
            map.put("video", "优酷feed流");
            map.put("category", frg.channelName);
            map.put("name", bean.mName);
            UmengInit.Ins_Analytics.sendEvent("event_yk_short_video", map);
            LogHelper.logVideoShortPlay(bean.mThirdPartyId);
        } else if (type == ResType.AD) {
            //上报单击
            YoukuStats.reportAdClick(frg.channelKey, bean.mTrackInfo);
            YoukuStats.reportEvent1002(bean.mYkCUrl);
            YkShortAdActivity.start(frg.getHostActivity(), bean);
        }
    }
}
