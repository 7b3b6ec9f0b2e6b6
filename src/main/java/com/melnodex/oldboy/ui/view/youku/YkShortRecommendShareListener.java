package com.melnodex.oldboy.ui.view.youku;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengShare;

class YkShortRecommendShareListener implements View.OnClickListener {
    final YkShortRecommendFrg frg;
    YkShortRecommendShareListener(YkShortRecommendFrg frg){
         this.frg=frg;
    }

    @Override
    public void onClick(View v) {
        // Shares commonBean, the video playing now (the opened one or the last picked).
        UmengShare.getInstance().shareVideo(frg.getHostActivity(), frg.commonBean);
    }
}
