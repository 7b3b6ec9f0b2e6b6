/*
 * start launches one thread running scan, which calls scanType for videos and then for images,
 * depending on the config's dataType bits. scanType reads MediaStore rows newest-modified first
 * and drops rows with no path or that config.accept refuses. It builds LocalVideo or LocalImage
 * objects and delivers them in batches of up to BATCH_SIZE. Each batch and the final finish notice
 * are posted to the main thread, where they are dropped after destory or when no listener is set.
 * The scanning flag is cleared only in that main-thread post, so start cannot launch a second
 * thread while one is still reporting.
 */
package com.melnodex.local.ui.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.melnodex.common.BaseApplicatoin;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.componentbase.local.model.LocalDataConfig;
import com.melnodex.local.model.LocalImage;
import com.melnodex.local.model.LocalVideo;
import com.melnodex.oldboy.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans the MediaStore for the config's media types (videos first, then images, newest first) on
 * a background thread; the listener gets the items in batches on the main thread.
 */
public class ScanLocalDataTask {
    private static final String TAG = "ScanLocalDataTask";
    /**
     * For example, 250 matching videos arrive as batches of 100, 100 and 50.
     */
    private static final int BATCH_SIZE = 100;

    public interface ScanListener {
        /**
         * A batch of items of one type (1 video, 2 image).
         */
        void onScanned(int type, List<LiveData<LocalData>> datas);

        void onScanFinished();
    }

    private final LocalDataConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The volatile fields are written on the main thread and read by the scan thread, or the other
     * way round.
     */
    private volatile ScanListener listener;
    private volatile boolean scanning = false;
    private volatile boolean destroyed = false;
    private volatile boolean foreground = false;
    /**
     * Holds the latest scan thread, so setForeground can change its priority mid-scan.
     */
    private Thread thread;

    public ScanLocalDataTask(LocalDataConfig config) {
        this.config = config;
    }

    /**
     * A page in the foreground scans at normal priority, otherwise in the background.
     */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        if (thread != null) {
            thread.setPriority(foreground ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
        }
    }

    /**
     * True from start until the finish post has run on the main thread.
     */
    public boolean hasScan() {
        return scanning;
    }

    /**
     * Does nothing while a scan runs or after destory; once a scan has finished, a new call starts
     * a fresh one.
     */
    public void start() {
        if (scanning || destroyed) {
            return;
        }
        scanning = true;
        thread = new Thread(this::scan, TAG);
        thread.setPriority(foreground ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * The loop stops at the next row and pending posts drop their results. The thread is not
     * interrupted, and the task cannot be started again.
     */
    public void destory() {
        destroyed = true;
        listener = null;
    }

    public void setScanLocalDataListener(ScanListener listener) {
        this.listener = listener;
    }

    private void scan() {
        ContentResolver resolver = BaseApplicatoin.getContext().getContentResolver();
        try {
            // Bit 1 selects videos and bit 2 images; a dataType of 3 scans both, videos first.
            if ((config.getDataType() & 1) != 0) {
                scanType(resolver, 1);
            }
            if ((config.getDataType() & 2) != 0) {
                scanType(resolver, 2);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        mainHandler.post(() -> {
            scanning = false;
            ScanListener l = listener;
            if (l != null && !destroyed) {
                l.onScanFinished();
            }
        });
    }

    private void scanType(ContentResolver resolver, int type) {
        Uri uri = type == 1 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Cursor values below are read by index 0 to 6, so they must keep this column order.
        String[] projection = type == 1
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        // A map from video id to thumbnail path, built once before the main query; images need no
        // map.
        Map<Long, String> thumbs = type == 1 ? queryVideoThumbs(resolver) : null;
        Cursor cursor = resolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            List<LocalData> batch = new ArrayList<>();
            // destroyed is checked on every row so that destory stops the scan quickly; a partial
            // batch is still posted but dropped by deliver's check.
            while (cursor.moveToNext() && !destroyed) {
                long id = cursor.getLong(0);
                String path = cursor.getString(1);
                long size = cursor.getLong(3);
                long duration = type == 1 ? cursor.getLong(6) : 0;
                // Images pass a duration of 0, so for them accept has only type and size to judge
                // by.
                if (path == null || path.isEmpty() || !config.accept(type, size, duration)) {
                    continue;
                }
                LocalData data;
                if (type == 1) {
                    String thumb = thumbs.get(id);
                    // Falls back to the video's own path when it has no thumbnail row.
                    data = new LocalVideo(id, cursor.getString(2), path, thumb != null ? thumb : path, size,
                            cursor.getInt(4), cursor.getInt(5), duration);
                } else {
                    data = new LocalImage(id, cursor.getString(2), path, size, cursor.getInt(4), cursor.getInt(5));
                }
                batch.add(data);
                if (batch.size() >= BATCH_SIZE) {
                    deliver(type, batch);
                    // A new list rather than clear, because the posted runnable still holds the
                    // old one.
                    batch = new ArrayList<>();
                }
            }
            if (!batch.isEmpty()) {
                deliver(type, batch);
            }
        } finally {
            cursor.close();
        }
    }

    private Map<Long, String> queryVideoThumbs(ContentResolver resolver) {
        Map<Long, String> thumbs = new HashMap<>();
        Cursor cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                thumbs.put(cursor.getLong(0), cursor.getString(1));
            }
            cursor.close();
        }
        return thumbs;
    }

    private void deliver(int type, List<LocalData> batch) {
        // Each item is wrapped inside the post, because setValue must run on the main thread.
        mainHandler.post(() -> {
            ScanListener l = listener;
            if (l != null && !destroyed) {
                // Each item in its own LiveData, set here on the main thread.
                List<LiveData<LocalData>> datas = new ArrayList<>();
                for (LocalData data : batch) {
                    MutableLiveData<LocalData> liveData = new MutableLiveData<>();
                    liveData.setValue(data);
                    datas.add(liveData);
                }
                l.onScanned(type, datas);
            }
        });
    }
}
