// View helper of the video platform SDK's player2 (small and real): cut mode 0 shows the whole picture, any other mode crops it to fill the view.
package com.youku.player2.plugin.baseplayer.cutmode;

import android.view.View;

import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayerCore;

public class CutModeController {
    private final PlayerContext playerContext;
    private final View videoView;

    public CutModeController(PlayerContext playerContext, View videoView) {
        this.playerContext = playerContext;
        this.videoView = videoView;
    }

    public void setCutMode(int mode) {
        float scale = 1f;
        PlayerCore player = playerContext.getPlayer();
        if (mode != 0 && player.getVideoWidth() > 0 && player.getVideoHeight() > 0 && videoView.getHeight() > 0) {
            // The picture is letterboxed in the view; scaling by the ratio of the two aspect ratios
            // makes it cover the view.
            float video = (float) player.getVideoWidth() / player.getVideoHeight();
            float view = (float) videoView.getWidth() / videoView.getHeight();
            scale = Math.max(video / view, view / video);
        }
        videoView.setScaleX(scale);
        videoView.setScaleY(scale);
    }
}
