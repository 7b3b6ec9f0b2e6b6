/*
 * Builds the player's layer from a layer-manager container, adding a full-size VideoContainer with
 * a black View after it, and toggles that cover's visibility. If the layer lookup throws, the
 * exception is printed and the container, video holder and cover stay null, so the cover methods
 * do nothing and getVideoViewHolder returns null. The BaseView methods do nothing, getView returns
 * null and isInflated returns false.
 */
package com.youku.player2.plugin.baseplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.youku.player2.view.VideoContainer;

/**
 * 播放器所在的层，包含视频容器和盖在其上的黑色遮罩
 */
public class LayerView implements BaseView{
    private View blackCover;
    private ViewGroup container;
    private VideoContainer videoViewHolder;

    public LayerView(Context context,ILMLayerManager<ViewGroup> layerManager,String layerId){
        try {
            container = (ViewGroup) layerManager.getLayerById(layerId, context).getUIContainer();
            // A null container also leaves the holder and the cover null.
            if (container != null) {
                videoViewHolder = new VideoContainer(context);
                blackCover = new View(context);
                blackCover.setBackgroundColor(Color.BLACK);
                // -1 is MATCH_PARENT for both sizes, and the cover is added second so it is drawn
                // over the video.
                container.addView(videoViewHolder, new FrameLayout.LayoutParams(-1, -1));
                container.addView(blackCover, new FrameLayout.LayoutParams(-1, -1));
            }
        } catch (LMLayerDataSourceException e) {
            e.printStackTrace();
        }

    }

    public void hideBlackCover(){
        if (blackCover != null) {
            blackCover.setVisibility(View.GONE);
        }
    }

    public void showBlackCover(){
        if (blackCover != null) {
            blackCover.setVisibility(View.VISIBLE);
        }
    }

    public VideoContainer getVideoViewHolder() {
        return videoViewHolder;
    }

    public ViewGroup getContainer(){
        return container;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void inflate() {

    }

    @Override
    public boolean isInflated() {
        return false;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }
}
