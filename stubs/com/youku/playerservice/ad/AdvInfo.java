// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.AdvInfo (small and real):
// no field of it is read in the tree; its AdvInfoCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class AdvInfo {
    public AdvInfo() {
    }

    public AdvInfo(Parcel in) {
    }
}
