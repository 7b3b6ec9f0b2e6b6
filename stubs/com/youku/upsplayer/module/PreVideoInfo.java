// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.PreVideoInfo (small and real):
// no field of it is read in the tree; its PreVideoInfoCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class PreVideoInfo {
    public PreVideoInfo() {
    }

    public PreVideoInfo(Parcel in) {
    }
}
