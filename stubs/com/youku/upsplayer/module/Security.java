// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Security (small and real):
// no field of it is read in the tree; its SecurityCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Security {
    public Security() {
    }

    public Security(Parcel in) {
    }
}
