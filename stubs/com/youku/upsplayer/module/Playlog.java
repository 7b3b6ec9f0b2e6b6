// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Playlog (small and real):
// no field of it is read in the tree; its PlaylogCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Playlog {
    public Playlog() {
    }

    public Playlog(Parcel in) {
    }
}
