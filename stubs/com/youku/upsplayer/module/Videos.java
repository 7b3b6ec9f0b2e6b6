// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Videos (small and real):
// no field of it is read in the tree; its VideosCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Videos {
    public Videos() {
    }

    public Videos(Parcel in) {
    }
}
