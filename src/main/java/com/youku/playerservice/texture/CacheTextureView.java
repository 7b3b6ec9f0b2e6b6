/*
 * A TextureView that, when attached to a window, puts back a SurfaceTexture supplied earlier
 * through setCacheSurfaceTexture, so a surface can survive the view being detached and reattached.
 */
package com.youku.playerservice.texture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.TextureView;

public class CacheTextureView extends TextureView {

    private SurfaceTexture cachedSurfaceTexture;

    public CacheTextureView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SurfaceTexture thisTexture = this.getSurfaceTexture();
        if(thisTexture != this.cachedSurfaceTexture) { // 如果不相同，设置缓存的surfaceTexture
            int verson = Build.VERSION.SDK_INT;
            // setSurfaceTexture exists only from API 16 (Jelly Bean); older devices keep the
            // view's own texture.
            if (verson >= Build.VERSION_CODES.JELLY_BEAN) {
                this.setSurfaceTexture(this.cachedSurfaceTexture);
            }
        }
    }

    public void setCacheSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.cachedSurfaceTexture = surfaceTexture;
    }
}
