// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Uploader (small and real):
// no field of it is read in the tree; its UploaderCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Uploader {
    public Uploader() {
    }

    public Uploader(Parcel in) {
    }
}
