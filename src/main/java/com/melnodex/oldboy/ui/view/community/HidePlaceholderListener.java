/*
 * Glide request listener that hides a given ImageView, used as a placeholder, once loading ends,
 * whether the image loaded or failed.
 */
package com.melnodex.oldboy.ui.view.community;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载结束（成功或失败）后隐藏占位图
 */
class HidePlaceholderListener implements RequestListener {
    final PostDataHVPagerAdapter adapter;
    final ImageView imageView;

    HidePlaceholderListener(PostDataHVPagerAdapter adapter, ImageView imageView) {
        this.adapter = adapter;

        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException arg, Object model,
                                Target target, boolean isFirstResource) {
            // Returning false leaves the failure to Glide's normal handling, so any error drawable
            // still reaches the target. A null imageView is skipped.
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
                                   DataSource dataSource, boolean isFirstResource) {
            // Returning false lets Glide set the loaded resource on the target as usual; this
            // listener only removes the placeholder.
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        return false;
    }
}
