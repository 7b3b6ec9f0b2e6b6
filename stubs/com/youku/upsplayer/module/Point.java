// Stand-in for the video platform SDK's com.youku.upsplayer.module.Point (small and real): one marked point of the video (start, kind, title, description).
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Point {
    public int start;
    public String ctype;
    public String title;
    public String desc;
    public String al;
    public String cut_vid;

    public Point() {
    }

    public Point(Parcel in) {
        start = in.readInt();
        ctype = in.readString();
        title = in.readString();
        desc = in.readString();
        al = in.readString();
        cut_vid = in.readString();
    }
}
