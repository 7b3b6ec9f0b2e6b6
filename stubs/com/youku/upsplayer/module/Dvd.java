// Stand-in for the video platform SDK's com.youku.upsplayer.module.Dvd (small and real): audio tracks, points and head/tail marks (ms, as numeric strings) of the video-info answer.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Dvd {
    public AudioLang[] audiolang;
    public Point[] point;
    public String head;
    public String tail;

    public Dvd() {
    }

    public Dvd(Parcel in) {
        audiolang = in.createTypedArray(new AudioLangCreator());
        point = in.createTypedArray(new PointCreator());
        head = in.readString();
        tail = in.readString();
    }
}
