// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.PayScene (small and real):
// no field of it is read in the tree; its PaySceneCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class PayScene {
    public PayScene() {
    }

    public PayScene(Parcel in) {
    }
}
