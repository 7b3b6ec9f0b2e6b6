// Stand-in for the video platform SDK's com.youku.player.log.PlayerEggHolder (small and real): lazy holder of the PlayerEgg singleton.
package com.youku.player.log;

class PlayerEggHolder {
    static final PlayerEgg INSTANCE = new PlayerEgg();
}
