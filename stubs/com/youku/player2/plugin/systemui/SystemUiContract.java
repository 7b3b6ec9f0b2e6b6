// View contract of the video platform SDK's player2 (small and real): the system bars.
package com.youku.player2.plugin.systemui;

import com.youku.oneplayer.view.BaseView;

public interface SystemUiContract extends BaseView {
}
