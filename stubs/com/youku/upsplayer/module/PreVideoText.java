// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.PreVideoText (small and real):
// no field of it is read in the tree; its PreVideoTextCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class PreVideoText {
    public PreVideoText() {
    }

    public PreVideoText(Parcel in) {
    }
}
