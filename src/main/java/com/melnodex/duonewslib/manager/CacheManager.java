package com.melnodex.duonewslib.manager;

import android.os.Environment;

import com.melnodex.duonewslib.DuoNewsLib;
import com.melnodex.duonewslib.bean.NewsBean;
import com.melnodex.duonewslib.http.ThreadPoolManager;
import com.melnodex.duonewslib.http.gsoncompat.MGson;
import com.melnodex.common.util.FileUtils;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.duonewslib.util.StringUtils2;

public class CacheManager {
    private static final String tag = "CacheMgr";
    private static final String cacheDir = Environment.getExternalStorageDirectory() + "/duoduonews/newsCache/";

    private CacheManager() {
    }


    /**
     * The file name is the key's hashCode, so two keys with the same hash share one file. For
     * example, "a" hashes to 97, so its path ends in "97".
     */
    private static String getCachePath(String key) {
        return DuoNewsLib.getInstance().getHttpCachePath() + key.hashCode();
    }

    /**
     * An empty key or text is ignored. Text is encoded with the platform default charset.
     */
    public static void saveText(String key, String text) {
        if (StringUtils2.isEmpty(text) || StringUtils2.isEmpty(key)) {
            return;
        }
        saveBytes(key, text.getBytes());
    }

    /**
     * Null data or an empty key returns without queueing a task.
     */
    public static void saveBytes(final String key, final byte[] data) {
        if (data == null || StringUtils2.isEmpty(key)) {
            return;
        }
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Runs on the pool thread. The bean is turned into JSON when the task runs, not when this is
     * called, so later changes to the bean before then are written too.
     */
    public static void saveNews(final String key, final NewsBean bean) {
        if (StringUtils2.isEmpty(key)) {
            return;
        }

        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String path = getCachePath(key);
                DebugLog.debug(tag, "run: " + path);
                FileUtils.writeBytes(path, MGson.newGson().toJson(bean).getBytes());
            }
        });
    }

    /**
     * Results are posted to the main thread, except that an empty key calls onFail at once on the
     * caller's thread.
     */
    public static void loadNews(final String key, final LoadCallback callback) {
        if (StringUtils2.isEmpty(key)) {
            callback.onFail();
            return;
        }
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String keyPath = getCachePath(key);
                byte[] data = FileUtils.readBytes(keyPath);
                // A missing file, empty content or a null parse result all fall through to onFail
                // below.
                if (data != null) {
                    String json = new String(data);
                    if (!StringUtils2.isEmpty(json)) {
                        NewsBean parsed = null;
                        try {
                            parsed = MGson.newGson().fromJson(json, NewsBean.class);
                        } catch (Exception e) {
                            DebugLog.debug(tag, "parse failed: " + keyPath);
                        }
                        final NewsBean bean = parsed;
                        if (bean != null) {
                            DuoNewsLib.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(bean);
                                }
                            });
                            // Without this return, onFail would also be posted after onSuccess.
                            return;
                        }
                    }
                }
                DuoNewsLib.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail();
                    }
                });


            }
        });


    }

    /**
     * loadNews always passes a NewsBean, so callers should use LoadCallback<NewsBean>.
     */
    public interface LoadCallback<T> {
        void onSuccess(T news);

        void onFail();
    }
}
