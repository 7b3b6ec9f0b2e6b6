// Stand-in for the video platform SDK's com.youku.upsplayer.module.AudioLang (small and real): one audio track (language code and the vid carrying it).
package com.youku.upsplayer.module;

import android.os.Parcel;

public class AudioLang {
    public String langcode;
    public String vid;

    public AudioLang() {
    }

    public AudioLang(Parcel in) {
        langcode = in.readString();
        vid = in.readString();
    }
}
