// Stand-in for the video platform SDK's com.youku.upsplayer.module.User (small and real): the user part of the video-info answer.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class User {
    public boolean vip;

    public User() {
    }

    public User(Parcel in) {
        vip = in.readByte() != 0;
    }
}
