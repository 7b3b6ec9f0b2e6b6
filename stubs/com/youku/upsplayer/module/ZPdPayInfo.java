// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.ZPdPayInfo (small and real):
// no field of it is read in the tree; its ZPdPayInfoCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class ZPdPayInfo {
    public ZPdPayInfo() {
    }

    public ZPdPayInfo(Parcel in) {
    }
}
