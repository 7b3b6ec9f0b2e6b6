// Stand-in for the video platform SDK's com.youku.uplayer.PlayerLoadingEndMsg (the engine's stall-end report; not served): an empty report.
package com.youku.uplayer;

public class PlayerLoadingEndMsg {
    public double getCpuTakeUP() {
        return 0;
    }

    public double getNetworkBPS() {
        return 0;
    }

    public double getStorageAvailability() {
        return 0;
    }
}
