// Presenter contract of the video platform SDK's player2 (small and real): the cellular-data tip with a saving offer.
package com.youku.player2.plugin.player3gTip.tip;

import com.youku.oneplayer.view.BasePresenter;

public interface Player3gTipPresenter extends BasePresenter {
    void onBackPressed();

    void onSave(String vid);

    void onContentShown(String vid, String url);
}
