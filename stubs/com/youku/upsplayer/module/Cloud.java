// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Cloud (small and real):
// no field of it is read in the tree; its CloudCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Cloud {
    public Cloud() {
    }

    public Cloud(Parcel in) {
    }
}
