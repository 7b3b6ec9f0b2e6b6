package com.melnodex.oldboy.ad;

import com.melnodex.common.util.FileUtils;
import com.melnodex.oldboy.utils.ServerConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Puts a getconfig answer in place as ServerConfig's cached file and has ServerConfig parse it. */
public final class AdTestConfig {
    private AdTestConfig() {
    }

    public static void load(String items) throws Exception {
        ServerConfig.getInstance();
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
