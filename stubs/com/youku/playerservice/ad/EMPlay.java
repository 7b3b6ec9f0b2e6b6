// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.EMPlay (small and real):
// no field of it is read in the tree; its EMPlayCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class EMPlay {
    public EMPlay() {
    }

    public EMPlay(Parcel in) {
    }
}
