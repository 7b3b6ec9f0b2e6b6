// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.DataExt (small and real):
// no field of it is read in the tree; its DataExtCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class DataExt {
    public DataExt() {
    }

    public DataExt(Parcel in) {
    }
}
