// Stand-in for AndPermission 2.0.x's RequestManager (com.yanzhenjie.permission, not served by any
// registry): holds the callbacks of the requests BridgeActivity is running, by id.
package com.yanzhenjie.permission.bridge;

import android.util.SparseArray;

public class RequestManager {
    private static RequestManager instance;

    private final SparseArray<Runnable> callbacks = new SparseArray<>();
    private int nextId;

    public static synchronized RequestManager get() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public synchronized int add(Runnable callback) {
        int id = ++nextId;
        callbacks.put(id, callback);
        return id;
    }

    synchronized Runnable remove(int id) {
        Runnable callback = callbacks.get(id);
        callbacks.remove(id);
        return callback;
    }
}
