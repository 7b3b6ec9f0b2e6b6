// Stand-in for the video platform SDK's com.youku.player.log.SystemPropertyUtil (small and real): reads an Android system property through android.os.SystemProperties.
package com.youku.player.log;

class SystemPropertyUtil {
    static int getInt(String key, int def) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("getInt", String.class, int.class).invoke(null, key, def);
            return (Integer) value;
        } catch (Throwable t) {
            return def;
        }
    }
}
