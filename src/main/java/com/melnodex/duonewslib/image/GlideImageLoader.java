package com.melnodex.duonewslib.image;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melnodex.duonewslib.R;

/**
 * Static helpers only. Every load is bound to the lifecycle of the context passed in.
 */
public class GlideImageLoader {
    private GlideImageLoader() {
    }

    /**
     * Avatar load: circle-cropped with a fixed placeholder. Only the transformed result is cached
     * on disk, and the fade-in is skipped.
     */
    public static void loadCircle(Context context, String info, ImageView iv) {
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.shape_new_item_user_icon_bg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();
        loadWithOptions(context, info, iv, options);
    }

    /**
     * Same caching and no-animation rules as loadCircle, but with a caller-chosen placeholder and
     * no crop.
     */
    public static void loadPlaceholder(Context context, String info, ImageView iv, @DrawableRes int resId) {
        loadWithOptions(context, info, iv, buildOptions(resId));
    }

    @NonNull
    private static RequestOptions buildOptions(@DrawableRes int resId) {
        return new RequestOptions()
                .placeholder(resId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate();
    }

    /**
     * Uses Glide defaults. Any exception thrown while starting the request is printed and
     * swallowed.
     */
    public static void loadSimple(Context context, String url, ImageView iv) {
        try {
            Glide.with(context)
                    .load(url)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadWithOptions(Context context, String url, ImageView iv, RequestOptions options) {
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }
}
