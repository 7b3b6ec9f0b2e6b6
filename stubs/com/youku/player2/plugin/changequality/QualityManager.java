// Service of the video platform SDK's player2 (small and real): switches the player to a chosen quality.
package com.youku.player2.plugin.changequality;

import com.youku.oneplayer.PlayerContext;

public class QualityManager {
    private final PlayerContext playerContext;

    public QualityManager(PlayerContext playerContext) {
        this.playerContext = playerContext;
    }

    public void setQuality(int quality) {
        playerContext.getPlayer().changeQuality(quality, true);
    }
}
