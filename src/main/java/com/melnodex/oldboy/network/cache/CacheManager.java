package com.melnodex.oldboy.network.cache;

/**
 * The HTTP response cache on disk (FileCache), with its expiry times loaded at first use and
 * written back on release.
 */
public class CacheManager {
    private static CacheManager instance;

    private FileCache fileCache = new FileCache();

    private CacheManager() {
        fileCache.loadExpireTimes();
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public byte[] read(String root, String group, String key) {
        return fileCache.getBytes2(root, group, key);
    }

    public boolean isExpired(String root, String group, String key) {
        return fileCache.isExpired(root, group, key);
    }

    /**
     * Stores the bytes under root/group/key, valid for time seconds.
     */
    public void save(String root, String group, int time, int mode, String key, byte[] bytes) {
        fileCache.putBytes(root, group, time, mode, key, bytes);
    }

    /**
     * Writes the expiry times and drops the instance (on exit).
     */
    public void release() {
        fileCache.saveExpireTimes();
        synchronized (CacheManager.class) {
            instance = null;
        }
    }
}
