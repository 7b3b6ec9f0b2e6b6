// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.PreVideoSegs (small and real):
// no field of it is read in the tree; its PreVideoSegsCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class PreVideoSegs {
    public PreVideoSegs() {
    }

    public PreVideoSegs(Parcel in) {
    }
}
