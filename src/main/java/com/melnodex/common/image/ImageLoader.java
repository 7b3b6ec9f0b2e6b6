/*
 * Shows an image from a local file path or a URI in an ImageView through the shared Universal
 * Image Loader instance. The library is set up on the first call, then each call builds display
 * options from the given Options and starts the display.
 */
package com.melnodex.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Loads a local path or a URL into an ImageView (Universal Image Loader).
 */
public class ImageLoader {

    /**
     * Mutable settings for one load; with neither setter called, the builder's defaults are used
     * and no target size is passed.
     */
    public static class Options {
        private boolean useDefaults;
        private int width;
        private int height;

        public static Options create() {
            return new Options();
        }

        /**
         * Memory cache, RGB_565 and EXIF rotation.
         */
        public Options useDefaults() {
            useDefaults = true;
            return this;
        }

        /**
         * Decode at about this size in pixels.
         */
        public Options size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }

    public static void load(Context context, String path, ImageView view, Options options) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The first load sets up the global loader with the default configuration from the
        // application context, and later calls reuse it.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        if (options.useDefaults) {
            builder.cacheInMemory(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
        }
        // A plain file path needs the file scheme.
        String uri = path != null && path.startsWith("/") ? "file://" + path : path;
        // A size is passed only when both sides are positive: size(0, 300) or no size call at all
        // passes null.
        ImageSize size = options.width > 0 && options.height > 0 ? new ImageSize(options.width, options.height) : null;
        // The last two arguments are the loading and progress listeners, both left out.
        loader.displayImage(uri, new ImageViewAware(view), builder.build(), size, null, null);
    }
}
