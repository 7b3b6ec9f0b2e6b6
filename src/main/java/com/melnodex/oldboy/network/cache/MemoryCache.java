/*
 * Keeps byte arrays in memory by string key in a process-wide singleton, capping the total of all
 * value lengths. Keys sit in a queue in insertion order, and eviction drops the oldest first; get
 * does not change that order.
 */
package com.melnodex.oldboy.network.cache;

import com.melnodex.duonewslib.util.StringUtils2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class MemoryCache {
    private static MemoryCache instance = null;

    /**
     * 20971520 is 20 × 1024 × 1024 bytes, the cap on totalSize.
     */
    private static long maxSize = 20971520;

    private static long totalSize = 0;

    private Queue<String> keyQueue;

    private HashMap<String, byte[]> cacheMap;

    private MemoryCache() {
        this.keyQueue = new LinkedList<>();
        this.cacheMap = new HashMap<>();
    }

    public static MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    /**
     * Example: with a 15 MiB value queued before a 10 MiB one, the total is 25 MiB, so the 15 MiB
     * value is dropped and the total becomes 10 MiB. A single value larger than the cap evicts
     * everything, itself included.
     */
    private void evict() {
        while (totalSize > maxSize) {
            if (!this.keyQueue.isEmpty() && !this.cacheMap.isEmpty()) {
                String key = this.keyQueue.poll();
                if (!StringUtils2.isEmpty(key)) {
                    byte[] b = this.cacheMap.remove(key);
                    if (b != null) {
                        totalSize -= b.length;
                    }
                    continue;
                }
            }
            // If the queue or map runs empty, or an empty key is polled, while still over the cap,
            // everything is reset.
            clear();
            break;
        }
    }

    private void clear() {
        this.cacheMap.clear();
        this.keyQueue.clear();
        totalSize = 0;
    }

    public byte[] get(String key) {
        if (!StringUtils2.isEmpty(key)) {
            return this.cacheMap.get(key);
        }
        return null;
    }

    public void put(String key, byte[] value) {
        if ((value == null) || (StringUtils2.isEmpty(key))) {
            return;
        }
        // Replacing a key subtracts its old length and drops it from the queue, so it is queued
        // again at the tail as the newest entry.
        byte[] b = this.cacheMap.remove(key);
        if (b != null) {
            totalSize -= b.length;
            this.keyQueue.remove(key);
        }
        this.cacheMap.put(key, value);
        this.keyQueue.offer(key);
        totalSize += value.length;
        evict();
    }
}
