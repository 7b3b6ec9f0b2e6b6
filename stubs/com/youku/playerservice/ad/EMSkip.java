// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.EMSkip (small and real):
// no field of it is read in the tree; its EMSkipCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class EMSkip {
    public EMSkip() {
    }

    public EMSkip(Parcel in) {
    }
}
