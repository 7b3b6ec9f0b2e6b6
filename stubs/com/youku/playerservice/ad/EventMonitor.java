// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.EventMonitor (small and real):
// no field of it is read in the tree; its EventMonitorCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class EventMonitor {
    public EventMonitor() {
    }

    public EventMonitor(Parcel in) {
    }
}
