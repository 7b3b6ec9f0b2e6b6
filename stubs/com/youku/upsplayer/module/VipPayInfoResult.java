// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.VipPayInfoResult (small and real):
// no field of it is read in the tree; its VipPayInfoResultCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class VipPayInfoResult {
    public VipPayInfoResult() {
    }

    public VipPayInfoResult(Parcel in) {
    }
}
