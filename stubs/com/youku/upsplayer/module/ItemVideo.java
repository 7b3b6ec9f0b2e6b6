// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.ItemVideo (small and real):
// no field of it is read in the tree; its ItemVideoCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class ItemVideo {
    public ItemVideo() {
    }

    public ItemVideo(Parcel in) {
    }
}
