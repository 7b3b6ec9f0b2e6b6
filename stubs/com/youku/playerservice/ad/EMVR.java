// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.EMVR (small and real):
// no field of it is read in the tree; its EMVRCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class EMVR {
    public EMVR() {
    }

    public EMVR(Parcel in) {
    }
}
