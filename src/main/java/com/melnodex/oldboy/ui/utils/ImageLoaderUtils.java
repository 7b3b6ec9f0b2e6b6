package com.melnodex.oldboy.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.melnodex.oldboy.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import com.melnodex.common.util.FileUtils;
import com.melnodex.duonewslib.util.StringUtils2;

public class ImageLoaderUtils {

    /**
     * Three download threads run below normal priority, and LIFO order serves the most recently
     * requested image first.
     */
    private static final int THREAD_POOL_SIZE = 3;
    /**
     * Stays null until init3 runs, so the helpers that pass it must be called after init3.
     */
    private static DisplayImageOptions defaultOptions;
    private static final int MEMORY_CACHE_SIZE = 10 * 1024 * 1024; //10M

    private static SparseArray<DisplayImageOptions> optionsCache = new SparseArray<>();

    /**
     * Must run before any other method here, because ImageLoader needs init before it displays
     * anything and defaultOptions is set only here; denyCacheImageMultipleSizesInMemory keeps one
     * decoded size per URI in the 10 MB memory cache.
     */
    public static void init3(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(THREAD_POOL_SIZE)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSize(MEMORY_CACHE_SIZE)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        ImageLoader.getInstance().init(config);

         defaultOptions = new DisplayImageOptions
                .Builder()
                .showImageForEmptyUri(R.drawable.default_dance_cover)
                .showImageOnLoading(R.drawable.default_dance_cover)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * if url is image url, contain scheme, such as http/https/drawable/file/assets/content
     * if url is local path, add 'file://' prefix
     */
    public static void displayDefault(String url, ImageView imageView) {

        displayWithFallback(url, imageView, defaultOptions, R.drawable.default_dance_cover, null);
    }

    public static void loadImage2(String uri, ImageLoadingListener listener) {
        if (StringUtils2.isEmpty(uri)) {
            return;
        }

        try {
            ImageLoader.getInstance().loadImage(uri, listener);
        } catch (Throwable e) {
            // 忽略ImageLoader的各种异常
        }
    }


    /**
     * An instance method, unlike the rest; it returns the cached rounded options for the default
     * cover, not the defaultOptions field.
     */
    public DisplayImageOptions getDefaultOptions() {

        return getCachedOptions(R.drawable.default_dance_cover);
    }

    public static void resume2() {
        ImageLoader.getInstance().resume();
    }

    public static void displayDefaultWithListener(String url, ImageView imageView, ImageLoadingListener listener) {

        displayWithOptionsAndListener(url, imageView, defaultOptions, listener);
    }

    public static void pause2() {
        ImageLoader.getInstance().pause();
    }

    /**
     * The author icon appears only when the URL is empty or "null"; while loading, defaultOptions
     * still shows the default cover.
     */
    public static void displayAuthor(String url, ImageView imageView) {
        displayWithFallback(url, imageView, defaultOptions, R.drawable.icon_author, null);
    }

    public static void displayWithOptions(String url, ImageView imageView, DisplayImageOptions options) {
        displayWithFallback(url, imageView, options, R.drawable.default_dance_cover, null);
    }


    /**
     * The placeholder serves both as the loading image, through the cached options, and as the
     * fallback for an empty URL.
     */
    public static void displayWithPlaceholder(String url, ImageView imageView, int placeholder) {
        DisplayImageOptions options = getCachedOptions(placeholder);

        displayWithFallback(url, imageView, options, placeholder, null);
    }

    /**
     * Displays with the default options and the default cover as fallback image.
     */
    public static void displayWithListener(String url, ImageView imageView, ImageLoadingListener listener) {
        displayWithFallback(url, imageView, defaultOptions, R.drawable.default_dance_cover, listener);
    }

    public static void displayWithOptionsAndListener(String url, ImageView imageView,
                                                       DisplayImageOptions options, ImageLoadingListener listener) {
        // Unlike displayWithFallback, an empty or "null" URL leaves the view unchanged instead of
        // setting a fallback image.
        if (imageView == null) {
            return;
        }

        if (StringUtils2.isEmpty(url)  || ("null".equals(url))) {
            return;
        }

        String newUrl = url;

        if (ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.UNKNOWN) {
            newUrl = "file://" + url;
        }

        try {
            ImageLoader.getInstance().displayImage(newUrl, imageView, options, listener);
        } catch (Throwable e) {
            // 忽略ImageLoader的各种异常
        }
    }

    public static void displayWithFallback(String url, ImageView imageView, DisplayImageOptions options,
                                           int fallbackImageId, ImageLoadingListener listener) {
        if (imageView == null) {
            return;
        }

        // The string "null" is treated like an empty URL, so the fallback resource is shown and
        // nothing is loaded.
        if (StringUtils2.isEmpty(url) || ("null".equals(url))) {
            imageView.setImageResource(fallbackImageId);
            return;
        }

        String newUrl = url;

        if (ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.UNKNOWN) {
            newUrl = "file://" + url;
        }

        try {
            ImageLoader.getInstance().displayImage(newUrl, imageView, options, listener);
        } catch (Throwable e) {
            // 忽略ImageLoader的各种异常
        }
    }

    /**
     * Options are keyed by resource id and built on first request, and later calls return the same
     * object. These options round corners by 9 pixels and, unlike defaultOptions, set no bitmap
     * config.
     */
    public static DisplayImageOptions getCachedOptions(int defaultId) {
        if (optionsCache.get(defaultId) != null) {
            return optionsCache.get(defaultId);
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultId)
                .showImageOnLoading(defaultId)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(9))
                .cacheOnDisk(true)
                .build();

        optionsCache.append(defaultId, options);

        return options;
    }

    /**
     * Shortcut that turns on both disk and memory caching.
     */
    public static DisplayImageOptions buildOptions(int defaultImageResId, int radiusPixels) {
        return buildOptionsWithCache(defaultImageResId, radiusPixels, true, true);
    }

    /**
     * Builds a new object on every call. A radius of 0 or less leaves corners square, and only the
     * empty-URI image is set, with no loading placeholder.
     */
    public static DisplayImageOptions buildOptionsWithCache(int defaultImageResId, int radiusPixels, boolean cacheInDisk, boolean cacheInMemory) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageForEmptyUri(defaultImageResId);

        if (radiusPixels > 0) {
            builder.displayer(new RoundedBitmapDisplayer(radiusPixels));
        }
        builder.cacheOnDisk(cacheInDisk);
        builder.cacheInMemory(cacheInMemory);
        builder.bitmapConfig(Bitmap.Config.RGB_565);

        return builder.build();
    }

    /**
     * Looks up the disk-cache file for the given remote URL and returns its absolute path only
     * when that file exists, otherwise an empty string.
     */
    public static String getCachedImagePath(String remoteImagePath){
        File imageFile = ImageLoader.getInstance().getDiskCache().get(remoteImagePath);
        String path = imageFile.getAbsolutePath();
        if (!TextUtils.isEmpty(path) && FileUtils.isExistingFile(path)) {
            return path;
        }
        return "";
    }
}
