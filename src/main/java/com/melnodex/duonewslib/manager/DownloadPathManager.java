package com.melnodex.duonewslib.manager;

import android.support.v4.util.LongSparseArray;

import com.melnodex.duonewslib.util.StringUtils2;

public class DownloadPathManager {
    private static final String tag = "DownloadPathMgr";

    private LongSparseArray<String> pathMap = new LongSparseArray<>();

    public static DownloadPathManager getInstance() {
        return DownloadPathHolder.instance;
    }

    /**
     * Empty paths are ignored. The first path for an id wins until takePath removes it.
     */
    public void putPath(long modelId, String path) {
        if (StringUtils2.isEmpty(path)) {
            return;
        }
        if (StringUtils2.isEmpty(pathMap.get(modelId))) {
            pathMap.put(modelId, path);

        }
    }

    /**
     * Removes on read, so a second call for the same id returns null.
     */
    public String takePath(long modelId) {
        String result = pathMap.get(modelId);
        if (!StringUtils2.isEmpty(result)) {
            pathMap.remove(modelId);
        }
        return result;
    }

    /**
     * Linear scan over every stored value, so cost grows with the number of pending ids.
     */
    public boolean containsPath(String path) {
        if (StringUtils2.isEmpty(path)) {
            return false;
        }
        for (int i = 0; i < pathMap.size(); i++) {
            String value = pathMap.valueAt(i);
            if (!StringUtils2.isEmpty(value)) {
                if (value.equals(path)) {
                    return true;
                }
            }
        }
        return false;

    }

    private static class DownloadPathHolder {
        private static DownloadPathManager instance = new DownloadPathManager();
    }
}
