// Stand-in for the video platform SDK's ad-answer part com.youku.playerservice.ad.VideoAdvInfo (small and real):
// no field of it is read in the tree; its VideoAdvInfoCreator builds it from a Parcel.
package com.youku.playerservice.ad;

import android.os.Parcel;

public class VideoAdvInfo {
    public VideoAdvInfo() {
    }

    public VideoAdvInfo(Parcel in) {
    }
}
