// Stand-in for the video platform SDK's com.youku.uplayer.OnNetworkSpeedPerMinute (small and real): the engine's network speed reports.
package com.youku.uplayer;

public interface OnNetworkSpeedPerMinute {
    void onNetWorkIncome(int convertSpeed);

    void onNetWorkSpeed(Object result);

    void onSpeedUpdate(int speed);
}
