// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.FlowExp (small and real):
// no field of it is read in the tree; its FlowExpCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class FlowExp {
    public FlowExp() {
    }

    public FlowExp(Parcel in) {
    }
}
