// Stand-in for the video platform SDK's com.youku.upsplayer.module.Subtitle (small and real): one subtitle file (address and language).
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Subtitle {
    public String url;
    public String subtitle_lang;

    public Subtitle() {
    }

    public Subtitle(Parcel in) {
        url = in.readString();
        subtitle_lang = in.readString();
    }
}
