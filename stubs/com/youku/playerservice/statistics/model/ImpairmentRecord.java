// Stand-in for the video platform SDK's com.youku.playerservice.statistics.model.ImpairmentRecord (small and real): one stall, times in ms.
package com.youku.playerservice.statistics.model;

public class ImpairmentRecord {
    public long startTime;
    public long endTime;
    public int position;
    public long interval;
    public boolean invalid;

    public double getDuration() {
        return endTime - startTime;
    }

    public void invalidate() {
        invalid = true;
    }
}
