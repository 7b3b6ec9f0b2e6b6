package com.melnodex.oldboy.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * The TextureView of DuoMvPlayer: once its surface exists, playback of the resolved uri starts on
 * it; when the surface goes, the player is stopped.
 */
class _SurfaceListener implements TextureView.SurfaceTextureListener {
    final DuoMvPlayer player;

    _SurfaceListener(DuoMvPlayer player) {
        this.player = player;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        player.surface = new Surface(st);
        player.startRealPlay();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        if (player.surface != null) {
            player.getPlayer().release();
            player.surface.release();
            player.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
