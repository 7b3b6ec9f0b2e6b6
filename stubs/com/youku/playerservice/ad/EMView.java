// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.EMView (small and real):
// no field of it is read in the tree; its EMViewCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class EMView {
    public EMView() {
    }

    public EMView(Parcel in) {
    }
}
