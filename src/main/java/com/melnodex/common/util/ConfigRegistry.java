package com.melnodex.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects between screens in memory: put returns an int id that fits in an Intent or a
 * Bundle, get returns the object for that id. The screen that reads an id removes it once it is
 * closed for good.
 */
public class ConfigRegistry {

    private static final Map<Integer, Object> values = new HashMap<>();
    private static int nextId = 0;

    public static synchronized int put(Object value) {
        int id = nextId++;
        values.put(id, value);
        return id;
    }

    /**
     * Null for an unknown id.
     */
    public static synchronized Object get(int id) {
        return values.get(id);
    }

    public static synchronized void remove(int id) {
        values.remove(id);
    }
}
