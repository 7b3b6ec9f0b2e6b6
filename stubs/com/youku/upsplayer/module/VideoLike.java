// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.VideoLike (small and real):
// no field of it is read in the tree; its VideoLikeCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class VideoLike {
    public VideoLike() {
    }

    public VideoLike(Parcel in) {
    }
}
