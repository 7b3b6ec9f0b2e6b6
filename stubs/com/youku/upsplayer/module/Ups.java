// Stand-in for the video platform SDK's com.youku.upsplayer.module.Ups (small and real): the
// service's session part of the video-info answer.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Ups {
    public String psid;

    public Ups() {
    }

    public Ups(Parcel in) {
        psid = in.readString();
    }
}
