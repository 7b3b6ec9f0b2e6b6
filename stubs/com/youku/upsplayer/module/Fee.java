// Stand-in for the video platform SDK's com.youku.upsplayer.module.Fee (small and real): the fee part of the video-info answer.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Fee {
    public String[] paid_type;

    public Fee() {
    }

    public Fee(Parcel in) {
        paid_type = in.createStringArray();
    }
}
