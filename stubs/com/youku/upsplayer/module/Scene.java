// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Scene (small and real):
// no field of it is read in the tree; its SceneCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Scene {
    public Scene() {
    }

    public Scene(Parcel in) {
    }
}
