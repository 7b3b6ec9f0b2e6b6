// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.PreVideoStream (small and real):
// no field of it is read in the tree; its PreVideoStreamCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class PreVideoStream {
    public PreVideoStream() {
    }

    public PreVideoStream(Parcel in) {
    }
}
