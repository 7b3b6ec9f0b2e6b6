// Stand-in for the video platform SDK's com.youku.upsplayer.module.Pay (small and real): the pay part of the video-info answer.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Pay {
    public boolean can_play;
    public int price;
    public int duration;

    public Pay() {
    }

    public Pay(Parcel in) {
        can_play = in.readByte() != 0;
        price = in.readInt();
        duration = in.readInt();
    }
}
