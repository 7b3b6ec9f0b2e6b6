// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.PreVideoActionInfo (small and real):
// no field of it is read in the tree; its PreVideoActionInfoCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class PreVideoActionInfo {
    public PreVideoActionInfo() {
    }

    public PreVideoActionInfo(Parcel in) {
    }
}
