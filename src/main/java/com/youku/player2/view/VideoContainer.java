/*
 * Creates a player together with the surface it renders into, and hosts that surface at full size
 * on a black background. createPlayer builds a PlayerController from the UPS request and picks the
 * render view from the request's decode type. It attaches that view both to the player and to this
 * layout. It then installs a layout-change listener that is given both the container and the
 * player.
 */
package com.youku.player2.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.playerservice.PlayerController;
import com.youku.playerservice.PlayerCore;
import com.youku.playerservice.UpsRequest;
import com.youku.playerservice.texture.CacheTextureView;

public class VideoContainer extends FrameLayout {

    private View videoView;

    private int viewType;

    int mediaWidth;
    int mediaHeight;

    public VideoContainer(@NonNull Context context) {
        super(context);
    }

    public View getVideoView(){
        return videoView;
    }

    public PlayerCore createPlayer(UpsRequest upsRequest, Context context) {
        PlayerCore playerCore = new PlayerController(context,upsRequest);
        viewType = upsRequest.getDecodeType();
        // Decode type 1 uses a TextureView and 2 a CacheTextureView. Type 0, or any other value,
        // falls through to a SurfaceView.
        switch (viewType) {
            case 1: {
                TextureView view = new TextureView(getContext());
                playerCore.setTextureView(view);
                videoView = view;
                break;
            }
            case 2: {
                CacheTextureView view = new CacheTextureView(getContext());
                playerCore.setTextureView(view);
                videoView = view;
                break;
            }
            case 0:

            default: {
                SurfaceView view = new SurfaceView(getContext());
                playerCore.setSurfaceView(view);
                videoView = view;
                break;
            }
        }
        // The render view fills the container and is centered, over the black background set on
        // the next line.
        addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setBackgroundColor(Color.BLACK);
        videoView.addOnLayoutChangeListener(new LayoutChangeListener(this,playerCore));
        configurePlayer(upsRequest,context);
        return playerCore;
    }



    private void configurePlayer(UpsRequest upsRequest,Context context) {
    }
}
