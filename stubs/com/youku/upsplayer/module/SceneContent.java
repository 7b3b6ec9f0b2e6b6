// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.SceneContent (small and real):
// no field of it is read in the tree; its SceneContentCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class SceneContent {
    public SceneContent() {
    }

    public SceneContent(Parcel in) {
    }
}
