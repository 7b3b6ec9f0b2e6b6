// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.PressFlowDot (small and real):
// no field of it is read in the tree; its PressFlowDotCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class PressFlowDot {
    public PressFlowDot() {
    }

    public PressFlowDot(Parcel in) {
    }
}
