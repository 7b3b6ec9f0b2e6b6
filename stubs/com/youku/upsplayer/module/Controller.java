// Stand-in for the video platform SDK's com.youku.upsplayer.module.Controller (small and real): the service's playback switches (default stream mode, phone stream).
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Controller {
    public int stream_mode;
    public String is_phone_stream;

    public Controller() {
    }

    public Controller(Parcel in) {
        stream_mode = in.readInt();
        is_phone_stream = in.readString();
    }
}
