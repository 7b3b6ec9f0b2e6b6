// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.VipPayInfo (small and real):
// no field of it is read in the tree; its VipPayInfoCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class VipPayInfo {
    public VipPayInfo() {
    }

    public VipPayInfo(Parcel in) {
    }
}
