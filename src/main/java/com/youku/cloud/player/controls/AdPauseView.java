/*
 * Lazily inflated layer view for the pause ad. It needs its plugin from setPlugin before use,
 * since its actions read from or call back into it. onInflate caches the root and image views and
 * hands this view to the image and close click listeners. showAdView and hideAdView switch the
 * root's visibility and tell the plugin the ad was shown or finished.
 */
package com.youku.cloud.player.controls;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.layermanager.ILMLayerManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.cloud.module.AdConfig;
import com.youku.cloud.base.HttpClient2;
import com.youku.cloud.player.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class AdPauseView extends LazyInflatedView{
    AdPausePlugin plugin;
    private ImageView imageView;
    private View rootView;

    public AdPauseView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerName) {
        super(context, layerManager, layerName, R.layout.ycloud_layout_ad_pause);
    }

    final void loadImage(){
        // Reads the plugin's shownAd, so nothing loads until markAdShown has run; a null ad or
        // empty CU stops here.
        AdConfig adConfig = plugin.getShownAd();
        if(adConfig == null){
            return;
        }
        String url = adConfig.CU;
        if(TextUtils.isEmpty(url)){
            return;
        }
        // rootView is set only by onInflate, so before inflation the download is skipped.
        if(rootView != null && mContext != null){
            new HttpClient2(mContext).load(url, new ImageDownloadCallback(this));
        }
    }

    @Override
    protected void onInflate(View rootView) {
        this.rootView = rootView.findViewById(R.id.ycloud_layout_ad_pause_root);
        this.imageView = (ImageView) rootView.findViewById(R.id.ycloud_ad_pause_img_iv);
        this.imageView.setOnClickListener(new AdImageClickListener(this));
        rootView.findViewById(R.id.ycloud_ad_pause_close_iv).setOnClickListener(new AdCloseClickListener(this));
    }

    final void hideAdView(){
        // Needs onInflate to have run, since rootView is null before that.
        this.rootView.setVisibility(View.GONE);
        this.plugin.finishAd();
    }

    final void showAdView(){
        this.rootView.setVisibility(View.VISIBLE);
        this.plugin.markAdShown();
    }

    final void close(){
        this.plugin.onClose();
    }

    public void setPlugin(AdPausePlugin plugin) {
        this.plugin = plugin;
    }

    public void hideIfInflated() {
        if(isInflated()){
            rootView.setVisibility(View.GONE);
        }
    }

    public void setImage(String url){
        ImageLoader.getInstance().displayImage(url, imageView, new AdImageLoadListener(this));
    }
}
