package com.melnodex.oldboy.ad;

import com.melnodex.common.util.FileUtils;
import com.melnodex.oldboy.utils.ServerConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/** Puts a getconfig answer in place as ServerConfig's cached file and has ServerConfig parse it. */
public final class AdTestConfig {
    private AdTestConfig() {
    }

    public static void load(String items) throws Exception {
        ServerConfig.getInstance();
        // the app's own fetch, started as it starts, would put the server's answer over this one
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith(ServerConfig.class.getName())) {
                    thread.getKey().join(5000);
                    break;
                }
            }
        }
        Field path = ServerConfig.class.getDeclaredField("configFilePath");
        path.setAccessible(true);
        FileUtils.writeString((String) path.get(null), "<?xml version=\"1.0\" encoding=\"utf-8\"?><config>" + items + "</config>");
        Method loadCache = ServerConfig.class.getDeclaredMethod("loadCache");
        loadCache.setAccessible(true);
        if (!(Boolean) loadCache.invoke(null)) {
            throw new IllegalStateException("config not parsed");
        }
    }

    /** Back to the defaults (no item in the answer). */
    public static void reset() throws Exception {
        load("");
    }
}
