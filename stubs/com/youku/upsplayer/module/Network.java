// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Network (small and real):
// no field of it is read in the tree; its NetworkCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Network {
    public Network() {
    }

    public Network(Parcel in) {
    }
}
