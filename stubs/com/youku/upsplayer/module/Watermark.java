// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Watermark (small and real):
// no field of it is read in the tree; its WatermarkCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Watermark {
    public Watermark() {
    }

    public Watermark(Parcel in) {
    }
}
