// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Token (small and real):
// no field of it is read in the tree; its TokenCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Token {
    public Token() {
    }

    public Token(Parcel in) {
    }
}
