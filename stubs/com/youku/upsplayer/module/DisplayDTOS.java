// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.DisplayDTOS (small and real):
// no field of it is read in the tree; its DisplayDTOSCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class DisplayDTOS {
    public DisplayDTOS() {
    }

    public DisplayDTOS(Parcel in) {
    }
}
