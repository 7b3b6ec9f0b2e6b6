// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.EMClose (small and real):
// no field of it is read in the tree; its EMCloseCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class EMClose {
    public EMClose() {
    }

    public EMClose(Parcel in) {
    }
}
