// Stand-in for the video platform SDK's com.youku.uplayer.NetCacheSource (the engine's network cache; not served): a singleton with nothing cached.
package com.youku.uplayer;

public class NetCacheSource {
    private static final NetCacheSource INSTANCE = new NetCacheSource();

    public static NetCacheSource getInstance() {
        return INSTANCE;
    }
}
