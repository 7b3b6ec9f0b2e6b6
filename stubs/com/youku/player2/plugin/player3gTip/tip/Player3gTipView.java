// View contract of the video platform SDK's player2 (small and real): the cellular-data tip with a saving offer.
package com.youku.player2.plugin.player3gTip.tip;

import com.youku.oneplayer.view.BaseView;

public interface Player3gTipView extends BaseView {
    void showWithoutSave(boolean paid);

    void showWithSave(float save, int quality, boolean paid);

    void useDefaultBackground();

    void setSmallLayout();

    void setFullLayout();
}
