// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.PreVideoExtra (small and real):
// no field of it is read in the tree; its PreVideoExtraCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class PreVideoExtra {
    public PreVideoExtra() {
    }

    public PreVideoExtra(Parcel in) {
    }
}
