// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.VipTips (small and real):
// no field of it is read in the tree; its VipTipsCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class VipTips {
    public VipTips() {
    }

    public VipTips(Parcel in) {
    }
}
