package com.melnodex.oldboy.ui.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Video file helpers.
 */
public class VideoUtil {

    /**
     * A frame of the video, scaled down to at most maxWidth px wide; null when none can be read.
     */
    public static Bitmap getVideoThumbnail(String path, int maxWidth) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to release
            }
        }
        if (bitmap != null && bitmap.getWidth() > maxWidth) {
            int height = Math.round(bitmap.getHeight() * maxWidth / (float) bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
        }
        return bitmap;
    }
}
