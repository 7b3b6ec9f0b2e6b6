// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.AppBuyInfo (small and real):
// no field of it is read in the tree; its AppBuyInfoCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class AppBuyInfo {
    public AppBuyInfo() {
    }

    public AppBuyInfo(Parcel in) {
    }
}
