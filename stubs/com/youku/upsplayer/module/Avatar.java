// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Avatar (small and real):
// no field of it is read in the tree; its AvatarCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Avatar {
    public Avatar() {
    }

    public Avatar(Parcel in) {
    }
}
