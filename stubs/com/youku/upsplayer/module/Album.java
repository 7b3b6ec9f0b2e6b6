// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Album (small and real):
// no field of it is read in the tree; its AlbumCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Album {
    public Album() {
    }

    public Album(Parcel in) {
    }
}
