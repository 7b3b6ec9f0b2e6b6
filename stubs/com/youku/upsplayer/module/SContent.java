// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.SContent (small and real):
// no field of it is read in the tree; its SContentCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class SContent {
    public SContent() {
    }

    public SContent(Parcel in) {
    }
}
