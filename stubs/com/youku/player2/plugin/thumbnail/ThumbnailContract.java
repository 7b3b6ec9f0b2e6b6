// View contract of the video platform SDK's player2 (small and real): the seek preview.
package com.youku.player2.plugin.thumbnail;

import com.youku.oneplayer.view.BaseView;

public interface ThumbnailContract extends BaseView {
}
