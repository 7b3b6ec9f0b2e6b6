// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.PreVideoJoinWatchInfo (small and real):
// no field of it is read in the tree; its PreVideoJoinWatchInfoCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class PreVideoJoinWatchInfo {
    public PreVideoJoinWatchInfo() {
    }

    public PreVideoJoinWatchInfo(Parcel in) {
    }
}
