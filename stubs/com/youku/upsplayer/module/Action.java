// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Action (small and real):
// no field of it is read in the tree; its ActionCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Action {
    public Action() {
    }

    public Action(Parcel in) {
    }
}
