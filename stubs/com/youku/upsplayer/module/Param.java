// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Param (small and real):
// no field of it is read in the tree; its ParamCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Param {
    public Param() {
    }

    public Param(Parcel in) {
    }
}
