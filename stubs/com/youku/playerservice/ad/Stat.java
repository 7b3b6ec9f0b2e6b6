// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.Stat (small and real):
// no field of it is read in the tree; its StatCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class Stat {
    public Stat() {
    }

    public Stat(Parcel in) {
    }
}
