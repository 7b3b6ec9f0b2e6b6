// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Preview (small and real):
// no field of it is read in the tree; its PreviewCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Preview {
    public Preview() {
    }

    public Preview(Parcel in) {
    }
}
