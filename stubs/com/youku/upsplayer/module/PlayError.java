// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.PlayError (small and real):
// no field of it is read in the tree; its PlayErrorCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class PlayError {
    public PlayError() {
    }

    public PlayError(Parcel in) {
    }
}
