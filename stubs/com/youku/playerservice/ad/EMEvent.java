// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.EMEvent (small and real):
// no field of it is read in the tree; its EMEventCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class EMEvent {
    public EMEvent() {
    }

    public EMEvent(Parcel in) {
    }
}
