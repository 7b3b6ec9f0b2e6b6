// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.SceneStyleInfo (small and real):
// no field of it is read in the tree; its SceneStyleInfoCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class SceneStyleInfo {
    public SceneStyleInfo() {
    }

    public SceneStyleInfo(Parcel in) {
    }
}
