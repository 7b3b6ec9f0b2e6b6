/*
 * Plays a video picked in the recommend fragment in the detail activity's player. An id that
 * StringUtils2 reports as empty is ignored, and so is a missing player.
 */
package com.melnodex.oldboy.ui.view.youku;

import com.melnodex.duonewslib.util.StringUtils2;

class YkShortDetailVideoSelectListener implements YkShortRecommendFrg.ResultListener {
    final YkShortDetailActivity activity;
    YkShortDetailVideoSelectListener(YkShortDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onResult(String videoId) {
        if (!StringUtils2.isEmpty(videoId)) {
            if (activity.youkuPlayer != null) {
                // Stops the current video before the picked one starts.
                activity.youkuPlayer.stop();
                activity.youkuPlayer.playVideo(videoId);
            }
        }
    }
}
