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
        // Shares currentBean, the video last picked in the recommend list.
        UmengShare.getInstance().shareVideo(frg.getHostActivity(), frg.currentBean);
    }
}
