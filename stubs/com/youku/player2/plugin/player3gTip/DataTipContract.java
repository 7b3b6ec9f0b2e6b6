// View contract of the video platform SDK's player2 (small and real): the cellular-data notice.
package com.youku.player2.plugin.player3gTip;

import com.youku.oneplayer.view.BaseView;

public interface DataTipContract extends BaseView {
    void show(CharSequence text, boolean isFullScreen);
}
