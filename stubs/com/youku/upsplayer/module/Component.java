// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Component (small and real):
// no field of it is read in the tree; its ComponentCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Component {
    public Component() {
    }

    public Component(Parcel in) {
    }
}
