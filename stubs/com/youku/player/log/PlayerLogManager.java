// Stand-in for the video platform SDK's com.youku.player.log.PlayerLogManager (small and real): holds the log sink, a PlayerLogAdapter over android.util.Log.
package com.youku.player.log;

class PlayerLogManager {
    private static final PlayerLogManager INSTANCE = new PlayerLogManager();
    private final LogInterface logger = new PlayerLogAdapter(this);

    static PlayerLogManager getInstance() {
        return INSTANCE;
    }

    LogInterface getLogger() {
        return logger;
    }
}
