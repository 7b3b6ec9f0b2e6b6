/*
 * Loads a URL into an ImageView with Glide 4, either plainly or with options gathered in a
 * Builder: placeholder, error image, request listener, fixed size and a box-blur transformation.
 * The Builder only collects a RequestOptions and a listener; load4 applies both to the request.
 * BlurTransformation shrinks the bitmap by the sampling factor, then blurs it with one horizontal
 * and one vertical averaging pass, and it supplies the equality and cache key Glide uses to tell
 * transformations apart.
 */
package com.melnodex.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Loads images with Glide 4: with a placeholder, an error image, a listener, a blur or a fixed
 * size.
 */
public class ImageLoader2 {

    public static class Builder {
        /**
         * Each setter reassigns options to the value the call returns, so chaining works whether
         * the library hands back the same object or a new one.
         */
        private RequestOptions options = new RequestOptions();
        private RequestListener listener;

        public static Builder create() {
            return new Builder();
        }

        public Builder placeholder(Drawable drawable) {
            options = options.placeholder(drawable);
            return this;
        }

        public Builder error2(Drawable drawable) {
            options = options.error(drawable);
            return this;
        }

        public Builder setListener(RequestListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Blurs with the given radius after scaling down by sampling.
         */
        public Builder blur(int radius, int sampling) {
            options = options.transform(new BlurTransformation(radius, sampling));
            return this;
        }

        public Builder overrideSize(int width, int height) {
            options = options.override(width, height);
            return this;
        }
    }

    public static void load4(Context context, String url, ImageView view, Builder builder) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url).apply(builder.options);
        // The listener is attached only when one was set.
        if (builder.listener != null) {
            request = request.listener(builder.listener);
        }
        request.into(view);
    }

    public static void load5(Context context, String url, ImageView view) {
        // No options or listener here: Glide's defaults only.
        Glide.with(context).load(url).into(view);
    }

    /**
     * Box blur (two passes) of the image scaled down by sampling.
     */
    static class BlurTransformation extends BitmapTransformation {
        /**
         * Part of the disk-cache key, so this transformation's results are cached apart from
         * others.
         */
        private static final String ID = "com.melnodex.common.image.ImageLoader2.BlurTransformation";
        private final int radius;
        private final int sampling;

        BlurTransformation(int radius, int sampling) {
            this.radius = radius;
            // Sampling is held to at least 1, so the division below never divides by zero: a
            // sampling of 0 acts as 1.
            this.sampling = Math.max(1, sampling);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The result is the scaled-down size: a 1000x600 image with sampling 4 becomes
            // 250x150, and each side stays at least 1 pixel.
            int width = Math.max(1, toTransform.getWidth() / sampling);
            int height = Math.max(1, toTransform.getHeight() / sampling);
            // The copy gives a mutable ARGB_8888 bitmap, which setPixels needs.
            Bitmap bitmap = Bitmap.createScaledBitmap(toTransform, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] temp = new int[pixels.length];
            // Horizontal pass: one line per row, width pixels long, step 1 within a row and width
            // between rows, from pixels into temp.
            boxBlur(pixels, temp, width, height, 1, width);
            // Vertical pass over temp: one line per column, height pixels long, step width within
            // a column and 1 between columns, writing back into pixels.
            boxBlur(temp, pixels, height, width, width, 1);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }

        /**
         * Averages each pixel with radius neighbours on either side along one axis: lines of
         * length n, count of them, step between pixels in a line, step between lines.
         */
        private void boxBlur(int[] in, int[] out, int n, int count, int step, int lineStep) {
            for (int line = 0; line < count; line++) {
                int start = line * lineStep;
                for (int i = 0; i < n; i++) {
                    int a = 0, r = 0, g = 0, b = 0, k = 0;
                    // The window is clamped at the line ends and k counts the pixels actually
                    // summed: with radius 2, pixel 0 averages pixels 0 to 2, so k is 3.
                    for (int j = Math.max(0, i - radius); j <= Math.min(n - 1, i + radius); j++, k++) {
                        int c = in[start + j * step];
                        // The unsigned shift keeps alpha in 0 to 255 where a signed shift would
                        // give a negative value.
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                    }
                    // Each channel is the truncated mean of the window, then packed back in ARGB
                    // order.
                    out[start + i * step] = (a / k) << 24 | (r / k) << 16 | (g / k) << 8 | (b / k);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            // Two blurs with the same radius and sampling count as equal, which Glide uses to
            // compare transformations.
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                    && ((BlurTransformation) o).sampling == sampling;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + radius * 1000 + sampling * 10;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Both parameters go into the disk-cache key, so a different radius or sampling gives
            // a separate cache entry.
            messageDigest.update((ID + "(radius=" + radius + ", sampling=" + sampling + ")").getBytes(Charset.forName("UTF-8")));
        }
    }
}
