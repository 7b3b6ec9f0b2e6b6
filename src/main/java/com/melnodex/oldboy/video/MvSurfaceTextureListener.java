/*
 * Ties a TextureView's surface lifetime to PostMvPlayer: a new SurfaceTexture is wrapped in a
 * Surface stored on the player before tryPlay, and on destruction that Surface is released and
 * cleared.
 */
package com.melnodex.oldboy.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * PostMvPlayer's TextureView: once its surface exists, playback is tried on it.
 */
class MvSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    final PostMvPlayer player;

    MvSurfaceTextureListener(PostMvPlayer player) {
        this.player = player;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        player.surface = new Surface(st);
        player.tryPlay();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        if (player.surface != null) {
            player.surface.release();
            player.surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
