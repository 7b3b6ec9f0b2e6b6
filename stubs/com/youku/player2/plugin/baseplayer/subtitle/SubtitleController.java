// Contract of the video platform SDK's player2 (small and real): the subtitle line drawn over the video.
package com.youku.player2.plugin.baseplayer.subtitle;

import android.view.ViewGroup;

import com.youku.uplayer.AssSubtitle;

public interface SubtitleController {
    void attachTo(ViewGroup container);

    void setVisible(boolean visible);

    void setSubtitle(AssSubtitle subtitle);

    void setFullScreen(boolean fullScreen);

    void release();
}
