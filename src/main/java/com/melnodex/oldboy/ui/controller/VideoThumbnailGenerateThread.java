/*
 * Worker thread that makes thumbnail files for the type-1 entries of a LocalData list and reports
 * back on the main thread. run walks the list in order, reusing a thumbnail already in the cache
 * directory or generating one with max width 640 and saving it at quality 70, and collects file
 * paths keyed by item id. The first generation or save failure posts onGenerateFailed and ends the
 * run with no finish callback; a full pass posts onGenerateFinish with the collected paths.
 */
package com.melnodex.oldboy.ui.controller;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;

import com.melnodex.componentbase.local.LocalComponent;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.oldboy.ui.utils.VideoUtil;

import com.melnodex.common.util.FileUtils;

import java.util.List;

public class VideoThumbnailGenerateThread extends Thread {

    public static final int VIDEO_THUMBNAIL_MAXWIDTH = 640;
    public static final int VIDEO_THUMBNAIL_QUALITY = 70;
    private final List<LocalData> mDataList;
    private final String mCacheDir;
    /**
     * Volatile so a cancel() from another thread is seen by the loop, which checks it once per
     * item before any work.
     */
    private volatile boolean cancel;
    /**
     * Read at each notification, so a listener set after start() misses notifications made before
     * it.
     */
    private OnGenerateListener mOnGenerateListener;

    public VideoThumbnailGenerateThread(List<LocalData> data, String cacheDir) {
        mDataList = data;
        mCacheDir = cacheDir;
        cancel = false;
    }

    private void notifyGenerateFailed(final int index, final LocalData data) {
        if (mOnGenerateListener != null) {
            // A new main-looper Handler per call delivers the callback on the UI thread; the
            // worker does not wait for it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mOnGenerateListener.onGenerateFailed(index, data);
                }
            });
        }
    }

    private void notifyGenerateFinish(final LongSparseArray<String> paths) {
        if (mOnGenerateListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mOnGenerateListener.onGenerateFinish(paths);
                }
            });
        }
    }

    private void notifyGenerateProgress(final int progress, final int total) {
        if (mOnGenerateListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mOnGenerateListener.onProgress(progress, total);
                }
            });
        }
    }

    public void cancel() {
        cancel = true;
    }

    @Override
    public void run() {
        super.run();
        if (mDataList == null) {
            return;
        }
        LongSparseArray<String> sparseArray = new LongSparseArray<>();
        for (int i = 0; i < mDataList.size(); i++) {
            // A cancel returns at once without onGenerateFinish, so paths gathered so far are
            // dropped.
            if (cancel) {
                return;
            }
            // Progress is 1-based and sent before the item is handled, e.g. a list of 3 yields
            // 1/3, 2/3, 3/3, non-video items included.
            int progress=  i+1;
            notifyGenerateProgress(progress, mDataList.size());
            LocalData data = mDataList.get(i);
            if (data.getType() == 1) {
                // Video items without a path are skipped with no failure callback.
                if (data.getPath() == null) {
                    continue;
                }
                String cacheDir = mCacheDir;
                // Example: "thumbs" becomes "thumbs/" so the joined path is valid; mCacheDir must
                // be non-null once a video with a path is reached.
                if (!cacheDir.endsWith("/")) {
                    cacheDir += "/";
                }
                String filename = LocalComponent.Ins.service().getFileName(data.getPath(), false);

                if (FileUtils.isExistingFile(cacheDir + filename)) {//存在当前的缓存中
                    sparseArray.put(data.getId(), cacheDir + filename);//将cache图片的路径加入到sparseArray中
                    continue;
                }
                Bitmap bitmap = VideoUtil.getVideoThumbnail(data.getPath(), VIDEO_THUMBNAIL_MAXWIDTH);
                if (bitmap == null) {//创建bitmap失败的情况
                    notifyGenerateFailed(i, data);
                    return;
                }
                boolean ret = FileUtils.saveBitmap(bitmap, cacheDir, filename, VIDEO_THUMBNAIL_QUALITY);
                //保存当前的bitmap
                if (!ret) {
                    notifyGenerateFailed(i, data);
                    return;
                }
                //将文件路径放到sparseArray中
                sparseArray.put(data.getId(), cacheDir + filename);
            }
        }
        notifyGenerateFinish(sparseArray);
    }

    public void setOnGenerateListener(OnGenerateListener onGenerateListener) {
        mOnGenerateListener = onGenerateListener;
    }

    public interface OnGenerateListener {
        void onProgress(int progress, int total);

        void onGenerateFailed(int index, LocalData data);

        void onGenerateFinish(LongSparseArray<String> sparseArray);
    }

}
